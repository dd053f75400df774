/*
 * Binds a contact row for sharing an annual card: avatar, name, a signature line and a state
 * button whose text, color and background depend on isuser and isfollow. changeData sets isfollow
 * for one row and asks the adapter to rebind it, which runs convert again with the new state.
 */
package com.bellarex.userlaundry.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.response.YearShareTelBeanT2
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter

class SharePhoneAdapter(layoutResId: Int, data: MutableList<YearShareTelBeanT2>?) : BaseQuickAdapter<YearShareTelBeanT2, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: YearShareTelBeanT2) {
        // The query suffix asks the image host for a 200 by 200 resize, and the default head
        // drawable is passed as the placeholder.
        NetworkImageLoadPresenter.create(mContext).loadImage(helper.getView(R.id.cimg_ispyc_headimage), item.userHeadimage + "?x-oss-process=image/resize,m_mfit,h_200,w_200", R.drawable.home_img_head_default)

        helper.setText(R.id.tv_ispyc_name, item.phoneName)
        // isuser, and for users isfollow, must be non-null, since !! throws otherwise. A value
        // other than "1" or "0" sets no sign or state, and only the click listener below is added.
        when (item.isuser!!) {
            "1" -> {
                if (item.userTxt == "") {
                    helper.setText(R.id.tv_ispyc_sign, "TA已被分享过年卡，邀请其他人吧～")
                } else {
                    helper.setText(R.id.tv_ispyc_sign, item.userTxt)
                }
                when (item.isfollow!!) {
                    "0" -> {
                        helper.setText(R.id.tv_ispyc_state, "分享")
                        helper.setTextColor(R.id.tv_ispyc_state, Color.rgb(77, 142, 254))
                        helper.setBackgroundRes(R.id.tv_ispyc_state, R.drawable.editsharp_side_four_4d8efe)

                        helper.addOnClickListener(R.id.tv_ispyc_state)
                        // Returns early after registering the click, so the shared
                        // addOnClickListener at the end is skipped in this case.
                        return
                    }
                    "1" -> {
                        helper.setText(R.id.tv_ispyc_state, "已拥有")
                        helper.setTextColor(R.id.tv_ispyc_state, Color.rgb(153, 153, 153))
                        helper.setBackgroundRes(R.id.tv_ispyc_state, R.drawable.editsharp_side_four_999999)

                        helper.addOnClickListener(R.id.tv_ispyc_state)
                        return
                    }
                    else -> {
                        helper.setText(R.id.tv_ispyc_state, "不需要")
                        helper.setTextColor(R.id.tv_ispyc_state, Color.rgb(153, 153, 153))
                        helper.setBackgroundRes(R.id.tv_ispyc_state, R.drawable.editsharp_side_four_999999)
                    }
                }

            }
            "0" -> {
                helper.setText(R.id.tv_ispyc_state, "邀请")
                helper.setText(R.id.tv_ispyc_sign, "邀请好友，TA洗衣你获利")
                helper.setTextColor(R.id.tv_ispyc_state, Color.rgb(255, 128, 77))
                helper.setBackgroundRes(R.id.tv_ispyc_state, R.drawable.editsharp_side_four_fd2649)
            }

        }
        helper.addOnClickListener(R.id.tv_ispyc_state)
    }

    /**
     * Flag "分享" sets isfollow to "0" and any other flag sets "1"; for example, changeData(2,
     * "已拥有") makes row 2 rebind in the grey 已拥有 style.
     */
    fun changeData(position: Int, flag: String) {
        if (flag == "分享") {
            data[position].isfollow = "0"
        } else {
            data[position].isfollow = "1"
        }
        notifyItemChanged(position)
    }
}
