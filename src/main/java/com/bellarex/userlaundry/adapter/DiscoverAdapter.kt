/*
 * Lists users with avatar, nickname, signature and a follow button whose label and colours come
 * from the isfollow code. convert draws the button from that code and reports button taps through
 * the adapter's child-click callback. changeData rewrites the code for one position and asks the
 * list to rebind that row, so the button changes only through the stored data.
 */
package com.bellarex.userlaundry.adapter

import android.graphics.Color
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.UserInfoFriendsResponse
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter

class DiscoverAdapter : BaseQuickAdapter<UserInfoFriendsResponse, BaseViewHolder> {
    constructor(layoutResId: Int, data: MutableList<UserInfoFriendsResponse>?) : super(layoutResId, data){}
    override fun convert(helper: BaseViewHolder, item: UserInfoFriendsResponse) {
        // A presenter is made from mContext on every bind. The avatar URL gets a resize query
        // asking the image server for a copy fitted to 200 by 200.
        val presenter = NetworkImageLoadPresenter.create(mContext)
        presenter.loadImage(
            helper.getView<ImageView>(R.id.cimg_ifu_headimage),
            item.userHeadimage + "?x-oss-process=image/resize,m_mfit,h_200,w_200",
            R.drawable.home_img_head_default
        )

        helper.setText(R.id.tv_ifu_name, item.userNikename)

        // An empty signature is replaced by a stock line saying the user left no message.
        if(item.userTxt == ""){
            helper.setText(R.id.tv_ifu_sign, "这个人很懒，没有留下信息")
        }else{
            helper.setText(R.id.tv_ifu_sign, item.userTxt)
        }

        // isfollow must not be null here. Codes 0 and 2 give the blue +关注 button, 1 gives grey 已关注
        // and 3 gives grey 互相关注. From changeData, codes 2 and 3 are the ones where the other user
        // follows back.
        when (item.isfollow!!) {
            "0" -> {
                helper.setText(R.id.tv_ifu_state, "+关注")
                helper.setTextColor(R.id.tv_ifu_state, Color.rgb(77, 142, 254))
                helper.setBackgroundRes(R.id.tv_ifu_state, R.drawable.editsharp_side_four_4d8efe)
            }
            "1" -> {
                helper.setText(R.id.tv_ifu_state, "已关注")
                helper.setTextColor(R.id.tv_ifu_state, Color.rgb(153, 153, 153))
                helper.setBackgroundRes(R.id.tv_ifu_state, R.drawable.editsharp_side_four_999999)
            }
            "2" -> {
                helper.setText(R.id.tv_ifu_state, "+关注")
                helper.setTextColor(R.id.tv_ifu_state, Color.rgb(77, 142, 254))
                helper.setBackgroundRes(R.id.tv_ifu_state, R.drawable.editsharp_side_four_4d8efe)
            }
            "3" -> {
                helper.setText(R.id.tv_ifu_state, "互相关注")
                helper.setTextColor(R.id.tv_ifu_state, Color.rgb(153, 153, 153))
                helper.setBackgroundRes(R.id.tv_ifu_state, R.drawable.editsharp_side_four_999999)
            }
        }

        // Registering the button makes its taps reach the adapter's item-child click callback with
        // this row's position.
        helper.addOnClickListener(R.id.tv_ifu_state)
    }

    /**
     * The flag "取关" sets "0", or "2" when the other user follows back; any other flag sets "1",
     * or "3" when they follow me. notifyItemChanged reruns convert to redraw the button.
     */
    fun changeData(position: Int, flag: String) {
        if (flag == "取关") {
            data.get(position).isfollow = if (data.get(position).isfollow == "3") "2" else "0"
        } else {
            data.get(position).isfollow = if (data.get(position).isfollow == "2") "3" else "1"
        }
        notifyItemChanged(position)
    }

}
