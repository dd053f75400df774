/*
 * Binds rows of a fans list: avatar, nickname, signature and a follow-state button. `isfollow`
 * holds one of the four codes listed in the comment inside `convert`. Each code picks the button's
 * label, text colour and outline drawable. When the user taps the button, `changeData` moves the
 * item to its new code and rebinds that row so the button redraws.
 */
package com.bellarex.userlaundry.adapter

import android.graphics.Color
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.UserInfoFansResponse
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter

class MyFansAdapter(layoutResId: Int, data: List<UserInfoFansResponse>?) : BaseQuickAdapter<UserInfoFansResponse, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: UserInfoFansResponse) {
        // The avatar URL gets an image-processing query that asks for a resized 200×200 fit.
        // `home_img_head_default` is the placeholder.
        NetworkImageLoadPresenter.create(mContext).loadImage(
                helper.getView<ImageView>(R.id.cimg_ifu_headimage),
                item.userHeadimage + "?x-oss-process=image/resize,m_mfit,h_200,w_200",
                R.drawable.home_img_head_default
        )
        helper.setText(R.id.tv_ifu_name, item.userNikename)
        // Only an exactly empty string falls back to the default sign-off text; any other value is
        // shown as is.
        if (item.userTxt == "") {
            helper.setText(R.id.tv_ifu_sign, "这个人很懒，没有留下信息")
        } else {
            helper.setText(R.id.tv_ifu_sign, item.userTxt)
        }
        //0：未关注，1：已关注，2：对方关注你，3：互相关注
        when (item.isfollow!!) {
            "0" -> {
                // The button has two styles. Codes "0" and "2" use the blue style with a follow
                // label; "1" and "3" use the grey style. `isfollow` must not be null, because `!!`
                // throws on null. A value outside the four codes matches no branch, so the button
                // keeps what the recycled view last showed.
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
        // Taps on these two child views are reported through the adapter's child-click listener
        // rather than the row click.
        helper.addOnClickListener(R.id.img_item_media_first_pic)
        helper.addOnClickListener(R.id.tv_ifu_state)


    }

    /**
     * 修改关注标识
     *
     * @param flag 取关代表取关，其他代表关注
     */
    fun changeData(position: Int, flag: String) {
        // The flag is compared literally with "取关". Unfollowing keeps whether the other user
        // follows back ("3" -> "2", else "0"); any other flag sets "1", or "3" when they follow you.
        if (flag == "取关") {
            data[position].isfollow = if (data[position].isfollow == "3") "2" else "0"
        } else {
            // Worked examples: "0" becomes "1", and "2" becomes "3". An item already at "1" or "3"
            // also ends at "3", because only "0" is tested here.
            data[position].isfollow = if (data[position].isfollow == "0") "1" else "3"
        }
        // Rebinding this one row reruns `convert`, so the button takes the style of the new code.
        notifyItemChanged(position)

    }
}
