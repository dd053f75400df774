/*
 * Binds rows of a saved invoice-title list that can be dragged to reorder. Each row shows the
 * title and tax number, and each optional company or bank detail gets its own line only when it
 * has a value. `invoiceType` picks between two ticket styles, each with its own label and colours.
 * Taps on the row and on its delete icon are reported through the child-click listener.
 */
package com.bellarex.userlaundry.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.data.MyInvoiceBean
import com.bellarex.userlaundry.util.app.ColorUtils
import com.bellarex.userlaundry.util.app.StringUtils

class MyInvoiceTitleListAdapter(layoutResId: Int, data: ArrayList<MyInvoiceBean>?) : BaseItemDraggableAdapter<MyInvoiceBean, BaseViewHolder>(layoutResId, data) {

    /**
     * The annotation silences the lint check about colour resource ids being used as colours in
     * this method.
     */
    @SuppressLint("ResourceAsColor")
    override fun convert(helper: BaseViewHolder, item: MyInvoiceBean) {
        helper.setText(R.id.tv_name, item.invoiceRise)
        helper.setText(R.id.tv_shuihao, item.dutyParagraph)
        // The whole row and the delete icon are both registered, so the caller can tell an edit
        // tap from a delete tap by view id.
        helper.addOnClickListener(R.id.item)
        helper.addOnClickListener(R.id.iv_delete)
        // Each optional field hides its whole line when null or empty and shows it otherwise.
        // VISIBLE is set again in the shown case because a recycled row may have hidden it.
        if (TextUtils.isEmpty(item.companyAddress)) {
            helper.getView<View>(R.id.address_lin).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.address_lin).visibility = View.VISIBLE
            helper.setText(R.id.tv_address, item.companyAddress)
        }
        if (TextUtils.isEmpty(item.companyTelephone)) {
            helper.getView<View>(R.id.phone_lin).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.phone_lin).visibility = View.VISIBLE
            helper.setText(R.id.tv_tele, item.companyTelephone)
        }
        if (TextUtils.isEmpty(item.bankOfDeposit)) {
            helper.getView<View>(R.id.bank_lin).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.bank_lin).visibility = View.VISIBLE
            helper.setText(R.id.tv_bank, item.bankOfDeposit)
        }
        if (TextUtils.isEmpty(item.bankAccount)) {
            helper.getView<View>(R.id.bank_number_lin).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.bank_number_lin).visibility = View.VISIBLE
            helper.setText(R.id.tv_bank_account, item.bankAccount)
        }
        // Only "00" gets the general-ticket label in blue. Any other value, including null, gets
        // the special-ticket label in yellow.
        if (item.invoiceType == "00") {
            helper.getView<View>(R.id.view_select).setBackgroundResource(R.color.color_4D8EFE)
            // The label comes from a string resource, and the text colour is resolved from its
            // colour resource through `ColorUtils`.
            helper.getView<TextView>(R.id.ticket_type).text = StringUtils.getString(R.string.genera_ticket)
            helper.getView<TextView>(R.id.ticket_type).setBackgroundResource(R.color.color_194D8EFE)
            helper.getView<TextView>(R.id.ticket_type).setTextColor(ColorUtils.getColor(R.color.color_4D8EFE))
        } else {
            helper.getView<TextView>(R.id.ticket_type).text = StringUtils.getString(R.string.special_ticket)
            // The side bar and the label background use colour resources directly. The label
            // background takes the lighter variant of the same hue.
            helper.getView<View>(R.id.view_select).setBackgroundResource(R.color.color_FEC141)
            helper.getView<TextView>(R.id.ticket_type).setBackgroundResource(R.color.color_19FEC141)
            helper.getView<TextView>(R.id.ticket_type).setTextColor(ColorUtils.getColor(R.color.color_FEC141))
        }
    }
}
