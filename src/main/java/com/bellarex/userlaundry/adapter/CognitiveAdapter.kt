/*
 * Renders one contact row for a friend list: it loads the head image with a 200×200 resize query
 * appended to its URL, shows the name, then picks the sign text and the state button's text, color
 * and background from isuser and, for registered users, from isfollow. The host calls changeData
 * after a follow or unfollow action; it rewrites the row's isfollow flag and calls
 * notifyItemChanged, which runs convert again for that row. Clicks on the picture view and the
 * state button reach the host's item-child click listener.
 */
package com.bellarex.userlaundry.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.UserInfoFriendsResponse
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter

/*
 * 功能描述: 认识适配器
 *
 */
class CognitiveAdapter constructor(layoutResId: Int, data: MutableList<UserInfoFriendsResponse>?) : BaseQuickAdapter<UserInfoFriendsResponse, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: UserInfoFriendsResponse ) {
        NetworkImageLoadPresenter.create(mContext).loadImage(
                helper.getView(R.id.cimg_ifu_headimage)
                , item.userHeadimage +"?x-oss-process=image/resize,m_mfit,h_200,w_200"
                , R.drawable.home_img_head_default)
        helper.setText(R.id.tv_ifu_name,item.phoneName)

        // isuser must be non-null or this throws; values other than "0" and "1" leave the sign and
        // state views as they were.
        when(item.isuser!!){// "0"邀请 ， "1"已注册用户
            "0"->{
                helper.setText(R.id.tv_ifu_state,"邀请TA")
                helper.setText(R.id.tv_ifu_sign,"邀请好友，得惊喜大礼包")
                helper.setTextColor(R.id.tv_ifu_state, Color.rgb(255, 128, 77))
                helper.setBackgroundRes(R.id.tv_ifu_state, R.drawable.editsharp_side_four_fd2649)
            }
            "1"->{
                // Only an empty string gets the placeholder sign; any other value, blank included,
                // is shown as it is.
                if(item.userTxt==""){
                    helper.setText(R.id.tv_ifu_sign,"这个人很懒，没有留下信息")
                } else {
                    helper.setText(R.id.tv_ifu_sign,item.userTxt)
                }

                // "2" is styled exactly like "0" and "3" like "1"; only "3" changes the label. For
                // example, unfollowing a "3" row stores "2", so the button goes back to blue
                // "+关注".
                when(item.isfollow!!){// "0"未关注 ， "1"已关注
                    "0"->{
                        helper.setText(R.id.tv_ifu_state,"+关注")
                        helper.setTextColor(R.id.tv_ifu_state, Color.rgb(77, 142, 254))
                        helper.setBackgroundRes(R.id.tv_ifu_state, R.drawable.editsharp_side_four_4d8efe)
                    }
                    "1"->{
                        helper.setText(R.id.tv_ifu_state,"已关注")
                        helper.setTextColor(R.id.tv_ifu_state, Color.rgb(153, 153, 153))
                        helper.setBackgroundRes(R.id.tv_ifu_state, R.drawable.editsharp_side_four_999999)
                    }
                    "2"->{
                        helper.setText(R.id.tv_ifu_state,"+关注")
                        helper.setTextColor(R.id.tv_ifu_state, Color.rgb(77, 142, 254))
                        helper.setBackgroundRes(R.id.tv_ifu_state, R.drawable.editsharp_side_four_4d8efe)
                    }
                    "3"->{
                        helper.setText(R.id.tv_ifu_state,"互相关注")
                        helper.setTextColor(R.id.tv_ifu_state, Color.rgb(153, 153, 153))
                        helper.setBackgroundRes(R.id.tv_ifu_state, R.drawable.editsharp_side_four_999999)
                    }
                }
            }
        }

        helper.addOnClickListener(R.id.img_item_media_first_pic)//图片
        helper.addOnClickListener(R.id.tv_ifu_state)//关注状态
    }

    /**
     * "取关" stores "0", or "2" when the other user follows back; any other flag stores "1", or "3"
     * when they follow me. The position must index into data.
     */
    fun changeData(position: Int, flag: String) {
        if (flag == "取关") {
            data[position].isfollow = if (data[position].isfollow == "3") "2" else "0"
        } else {
            data[position].isfollow = if (data[position].isfollow == "2") "3" else "1"
        }
        // Redraws only this row, so the button reflects the new flag without rebinding the whole
        // list.
        notifyItemChanged(position)
    }
}
