/*
 * Binds a friend row: avatar, nickname, a signature with fallback text, and a follow button styled
 * from isfollow. changeData updates isfollow for one row after a follow or unfollow action and
 * rebinds only that row.
 */
package com.bellarex.userlaundry.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.UserInfoFriendsResponse
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter

class SharePlatformAdapter(layoutResId: Int, data: MutableList<UserInfoFriendsResponse>?) : BaseQuickAdapter<UserInfoFriendsResponse, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: UserInfoFriendsResponse) {
        NetworkImageLoadPresenter.create(mContext).loadImage(helper.getView(R.id.cimg_ispyc_headimage), item.userHeadimage + "?x-oss-process=image/resize,m_mfit,h_200,w_200", R.drawable.home_img_head_default)

        helper.setText(R.id.tv_ispyc_name, item.userNikename)

        // Only an empty string triggers the fallback; a null userTxt is passed to setText
        // unchanged.
        if (item.userTxt == "") {
            helper.setText(R.id.tv_ispyc_sign, "这个人很懒，没有留下信息")
        } else {
            helper.setText(R.id.tv_ispyc_sign, item.userTxt)
        }
        // isfollow "0" and "2" share the blue follow style, and "1" and "3" share the grey one,
        // differing only in label; "2" and "3" are the states that changeData maps onto each
        // other.
        when (item.isfollow!!) {
            "0" -> {
                helper.setText(R.id.tv_ispyc_state, "+关注")
                helper.setTextColor(R.id.tv_ispyc_state, Color.rgb(77, 142, 254))
                helper.setBackgroundRes(R.id.tv_ispyc_state, R.drawable.editsharp_side_four_4d8efe)
            }
            "1" -> {
                helper.setText(R.id.tv_ispyc_state, "已关注")
                helper.setTextColor(R.id.tv_ispyc_state, Color.rgb(153, 153, 153))
                helper.setBackgroundRes(R.id.tv_ispyc_state, R.drawable.editsharp_side_four_999999)
            }
            "2" -> {
                helper.setText(R.id.tv_ispyc_state, "+关注")
                helper.setTextColor(R.id.tv_ispyc_state, Color.rgb(77, 142, 254))
                helper.setBackgroundRes(R.id.tv_ispyc_state, R.drawable.editsharp_side_four_4d8efe)
            }
            "3" -> {
                helper.setText(R.id.tv_ispyc_state, "互相关注")
                helper.setTextColor(R.id.tv_ispyc_state, Color.rgb(153, 153, 153))
                helper.setBackgroundRes(R.id.tv_ispyc_state, R.drawable.editsharp_side_four_999999)
            }

        }
        helper.addOnClickListener(R.id.tv_ispyc_state)
    }

    /**
     * Flag "取关" sets isfollow to "0", or "2" when the other user follows back; any other flag sets
     * "1", or "3" when they follow me.
     */
    fun changeData(position: Int, flag: String) {
        if (flag == "取关") {
            // Example: unfollowing a row at "3" (互相关注) gives "2", which shows +关注; a row at "1"
            // becomes "0".
            data[position].isfollow = if (data[position].isfollow == "3") "2" else "0"
        } else {
            // Example: following a row at "2" gives "3", and from "0" it gives "1";
            // notifyItemChanged then rebinds the row.
            data[position].isfollow = if (data[position].isfollow == "2") "3" else "1"
        }
        notifyItemChanged(position)
    }
}
