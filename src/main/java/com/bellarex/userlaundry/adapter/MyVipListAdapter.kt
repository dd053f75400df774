/*
 * Shows VIP recharge records, each row with the formatted price, the creation time and an invoice
 * button. The button's label comes from the record's invoice status, and taps on it reach the
 * adapter's child-click listener.
 */
package com.bellarex.userlaundry.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.MyVipReponseBean
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.util.DateUtils

/**
 * 我的 Vip 的 adapter
 */
class MyVipListAdapter(layoutResId: Int, data: ArrayList<MyVipReponseBean>?) : BaseItemDraggableAdapter<MyVipReponseBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MyVipReponseBean) {
        helper.setText(R.id.price, mContext.getString(R.string.chongzhi_money, item.price))
        // creDate is a numeric string turned into a Long for DateUtils; a null value fails at !!
        // and non-numeric text makes toLong throw.
        helper.setText(R.id.time, DateUtils.dateToStrLong(item.creDate!!.toLong()))
        // Codes "00" to "03" map in order to invoice types 0 to 3, and each enables the button.
        // Any other code leaves the button's text and enabled state as the reused holder last had
        // them.
        when(item.invoiceApplicationStatus){
            "00"->{
             helper.getView<TextView>(R.id.go_invoice).text = MyManager.getInvoiceTypeString(0)
             helper.getView<TextView>(R.id.go_invoice).isEnabled = true
            }
            "01"->{
            helper.getView<TextView>(R.id.go_invoice).text = MyManager.getInvoiceTypeString(1)
            helper.getView<TextView>(R.id.go_invoice).isEnabled = true
            }
            "02"->{
             helper.getView<TextView>(R.id.go_invoice).text = MyManager.getInvoiceTypeString(2)
            helper.getView<TextView>(R.id.go_invoice).isEnabled = true
            }
            "03"->{
            helper.getView<TextView>(R.id.go_invoice).text = MyManager.getInvoiceTypeString(3)
            helper.getView<TextView>(R.id.go_invoice).isEnabled = true
            }
        }
        // The click target is registered on every row, whatever the status.
        helper.addOnClickListener(R.id.go_invoice)
    }
}
