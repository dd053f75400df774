/*
 * Binds rows of a followed-users list. It shows the avatar, nickname, signature and a button
 * styled by the `isfollow` code. The binding is the same as in the fans list. The difference is in
 * `changeData`: when following again, the new code is chosen by testing for "2" rather than "0".
 * Clicks on the avatar picture and the button go to the child-click listener, and the caller then
 * calls `changeData` with the row position and flag.
 */
package com.bellarex.userlaundry.adapter

import android.graphics.Color
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.UserInfoFansResponse
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter

class MyFollowAdapter(layoutResId: Int, data: List<UserInfoFansResponse>?) : BaseQuickAdapter<UserInfoFansResponse, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: UserInfoFansResponse) {
        // The resize query is appended to the head-image URL to request a 200×200 fit. The default
        // head drawable is shown while loading.
        NetworkImageLoadPresenter.create(mContext).loadImage(
                helper.getView<ImageView>(R.id.cimg_ifu_headimage),
                item.userHeadimage + "?x-oss-process=image/resize,m_mfit,h_200,w_200",
                R.drawable.home_img_head_default
        )
        helper.setText(R.id.tv_ifu_name, item.userNikename)
        // Only an exactly empty signature shows the fallback text.
        if (item.userTxt == "") {
            helper.setText(R.id.tv_ifu_sign, "这个人很懒，没有留下信息")
        } else {
            helper.setText(R.id.tv_ifu_sign, item.userTxt)
        }
        //0：未关注，1：已关注，2：对方关注你，3：互相关注
        when (item.isfollow!!) {
            "0" -> {
                // Blue style ("0", "2") invites a follow; grey style ("1", "3") marks an existing
                // follow. A null `isfollow` throws at the `!!`.
                helper.setText(R.id.tv_ifu_state, "+关注")
                helper.setTextColor(R.id.tv_ifu_state, Color.rgb(0x4d, 0x8e, 0xfe))
                helper.setBackgroundRes(R.id.tv_ifu_state, R.drawable.editsharp_side_four_4d8efe)
            }
            "1" -> {
                helper.setText(R.id.tv_ifu_state, "已关注")
                helper.setTextColor(R.id.tv_ifu_state, Color.rgb(0x99, 0x99, 0x99))
                helper.setBackgroundRes(R.id.tv_ifu_state, R.drawable.editsharp_side_four_999999)
            }
            "2" -> {
                helper.setText(R.id.tv_ifu_state, "关注")
                helper.setTextColor(R.id.tv_ifu_state, Color.rgb(0x4d, 0x8e, 0xfe))
                helper.setBackgroundRes(R.id.tv_ifu_state, R.drawable.editsharp_side_four_4d8efe)
            }
            "3" -> {
                helper.setText(R.id.tv_ifu_state, "互相关注")
                helper.setTextColor(R.id.tv_ifu_state, Color.rgb(0x99, 0x99, 0x99))
                helper.setBackgroundRes(R.id.tv_ifu_state, R.drawable.editsharp_side_four_999999)
            }
        }
        // Both listeners are registered on every bind, so recycled rows keep reporting clicks.
        helper.addOnClickListener(R.id.img_item_media_first_pic)
        helper.addOnClickListener(R.id.tv_ifu_state)

    }

    /**
     * 修改关注标识
     *
     * @param flag 取关代表取关，其他代表关注
     */
    fun changeData(position: Int, flag: String) {
        // Unfollowing sets "0", or "2" when the follow was mutual. Any other flag sets "1", or
        // "3" when the other user already follows you.
        if (flag == "取关") {
            data[position].isfollow = if (data[position].isfollow == "3") "2" else "0"
        } else {
            // Worked examples: "2" becomes "3", and "0" becomes "1". An item at "1" or "3" becomes
            // "1", since only "2" leads to the mutual code.
            data[position].isfollow = if (data[position].isfollow == "2") "3" else "1"
        }
        // Only this row is refreshed, so its button is restyled from the new code.
        notifyItemChanged(position)

    }
}
