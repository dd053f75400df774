/*
 * Binds one coupon card in a list that supports dragging: the type label from
 * MyManager.getCounponType, the usage rule and description, the expiry date formatted as
 * yyyy-MM-dd, and card backgrounds chosen by status. Status "00" gets the _p backgrounds and shows
 * coupon_info, "01" and "02" get the _d backgrounds with a different right side for "02" and hide
 * coupon_info, and any other status leaves them untouched. The whole card and coupon_info are
 * registered as child clicks.
 */
package com.bellarex.userlaundry.adapter

import android.view.View
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.data.CouponReponseBean
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.util.DateUtils
import net.garrilor.kt.R

class CouponListAdapter constructor(layoutResId: Int, data: ArrayList<CouponReponseBean>?) :
    BaseItemDraggableAdapter<CouponReponseBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CouponReponseBean) {
        //优惠券类型
        helper.setText(R.id.icon, MyManager.getCounponType(item.type!!))
        helper.setText(R.id.info, item.usageRule)
        helper.setText(com.bellarex.userlaundry.R.id.info1, item.usageDescription)
        //到期时间
        helper.setText(
            R.id.time, mContext.getString(
                com.bellarex.userlaundry.R.string.youxiaoqi,
                DateUtils.dateToStrLong(item.expirationDate!!.toLong(), "yyyy-MM-dd")
            )
        )
        when (item.status) {
            "00" -> {
                helper.setBackgroundRes(com.bellarex.userlaundry.R.id.left, com.bellarex.userlaundry.R.drawable.card_left_p)
                helper.setBackgroundRes(com.bellarex.userlaundry.R.id.right, com.bellarex.userlaundry.R.drawable.card_right_p)
                helper.getView<View>(com.bellarex.userlaundry.R.id.coupon_info).visibility = View.VISIBLE

            }
            "01" -> {
                helper.setBackgroundRes(com.bellarex.userlaundry.R.id.left, com.bellarex.userlaundry.R.drawable.card_left_d)
                helper.setBackgroundRes(com.bellarex.userlaundry.R.id.right, com.bellarex.userlaundry.R.drawable.card_right_d)
                helper.getView<View>(com.bellarex.userlaundry.R.id.coupon_info).visibility = View.GONE

            }
            "02" -> {
                helper.setBackgroundRes(com.bellarex.userlaundry.R.id.left, com.bellarex.userlaundry.R.drawable.card_left_d)
                helper.setBackgroundRes(com.bellarex.userlaundry.R.id.right, com.bellarex.userlaundry.R.drawable.card_right_d2)
                helper.getView<View>(com.bellarex.userlaundry.R.id.coupon_info).visibility = View.GONE
            }
        }

        // coupon_info is GONE unless the status is "00", so its click can only fire on those
        // cards.
        helper.addOnClickListener(com.bellarex.userlaundry.R.id.item)
        helper.addOnClickListener(com.bellarex.userlaundry.R.id.coupon_info)
    }
}
