/*
 * Shows the invoice title details that were passed in through the launching Intent and submits
 * them with the order ids through the presenter. startActivity packs the invoice bean, the ids and
 * an optional type into extras, and initChildView unpacks them, fills the labels, and then shows
 * or hides rows according to riseType. It also colours the ticket badge according to invoiceType.
 * Tapping commit sends the ids and the bean's id to the presenter. The presenter then reports back
 * through loadingDialog and onFailure.
 */
package com.bellarex.userlaundry.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.adapter.CommodityOrderListAdapter
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.MyInvoiceBean
import com.bellarex.userlaundry.mvp.contract.CommitInvoiceActC
import com.bellarex.userlaundry.mvp.present.CommitInvoiceActP
import com.bellarex.userlaundry.ui.invoiceSelectTitleActivity.InvoiceSelectTitleActivity
import com.bellarex.userlaundry.util.app.ColorUtils
import com.bellarex.userlaundry.util.app.StringUtils

class CommitInvoiceAct : BaseBannerMvpActivity<CommitInvoiceActC.IPresenter>(), CommitInvoiceActC.IView {

    companion object {
        val ORDERID = "ORDERID"
        val INVOICEBEAN = "INVOICEBEAN"
        val ORDERTYPE = "ORDERTYPE"

        /**
         * The ORDERTYPE extra is only put when type is non-null, so in that case initChildView
         * finds no serializable extra and never calls setType on the presenter.
         */
        fun startActivity(context: Context, bean: MyInvoiceBean, ids: String, type: InvoiceSelectTitleActivity.TYPE?) {
            context.startActivity(Intent(context, CommitInvoiceAct::class.java).apply {
                putExtra(INVOICEBEAN, bean)
                putExtra(ORDERID, ids)
                if (type != null) {
                    putExtra(ORDERTYPE, type)
                }
            })
        }
    }

    override fun titleName(): String = StringUtils.getString(R.string.commit_invoice)

    override fun registerPresenter(): Class<CommitInvoiceActP> = CommitInvoiceActP::class.java

    /**
     * These are filled from the Intent in initChildView and read again later by the commit click
     * handler and by onFailure.
     */
    var bean: MyInvoiceBean? = null
    var ids: String? = null
    var adapter: CommodityOrderListAdapter? = null

    override fun initData() {
        super.initData()

    }

    @SuppressLint("ResourceAsColor")
    override fun initChildView() {
        // Every later use dereferences bean with !!, so the caller must supply INVOICEBEAN or this
        // screen throws while it is being built.
        bean = intent.getParcelableExtra(INVOICEBEAN)
        ids = intent.getStringExtra(ORDERID)
        intent.getSerializableExtra(ORDERTYPE)?.let {
            // The cast assumes ORDERTYPE always holds an InvoiceSelectTitleActivity.TYPE, which is
            // what startActivity stores there.
            getPresenter().setType(it as InvoiceSelectTitleActivity.TYPE)
        }
        findViewById<TextView>(R.id.name).apply { text = bean!!.invoiceRise }
        findViewById<TextView>(R.id.number).apply { text = bean!!.dutyParagraph }

        // Any riseType other than "01", including null, takes the else branch, which shows the
        // four company rows and fills them.
        if (bean!!.riseType == "01") {//个人
            findViewById<LinearLayout>(R.id.address_lin).apply { visibility = View.GONE }
            findViewById<LinearLayout>(R.id.phone_lin).apply { visibility = View.GONE }
            findViewById<LinearLayout>(R.id.bank_lin).apply { visibility = View.GONE }
            findViewById<LinearLayout>(R.id.bank_number_lin).apply { visibility = View.GONE }
        } else {
            findViewById<LinearLayout>(R.id.address_lin).apply { visibility = View.VISIBLE }
            findViewById<LinearLayout>(R.id.phone_lin).apply { visibility = View.VISIBLE }
            findViewById<LinearLayout>(R.id.bank_lin).apply { visibility = View.VISIBLE }
            findViewById<LinearLayout>(R.id.bank_number_lin).apply { visibility = View.VISIBLE }
            findViewById<TextView>(R.id.address).apply { text = bean!!.companyAddress }
            findViewById<TextView>(R.id.phone).apply { text = bean!!.companyTelephone }
            findViewById<TextView>(R.id.bank_name).apply { text = bean!!.bankOfDeposit }
            findViewById<TextView>(R.id.bank_number).apply { text = bean!!.bankAccount }
        }

        // Only the exact string "00" gets the 4D8EFE colour set, and every other value, including
        // null, gets the FEC141 set.
        if (bean!!.invoiceType == "00") {//00 普票
            findViewById<View>(R.id.color_view).setBackgroundResource(R.color.color_4D8EFE)
            findViewById<TextView>(R.id.ticket_type).setBackgroundResource(R.color.color_194D8EFE)
            findViewById<TextView>(R.id.ticket_type).setTextColor(ColorUtils.getColor(R.color.color_4D8EFE))
        } else {
            findViewById<View>(R.id.color_view).setBackgroundResource(R.color.color_FEC141)
            findViewById<TextView>(R.id.ticket_type).setBackgroundResource(R.color.color_19FEC141)
            findViewById<TextView>(R.id.ticket_type).setTextColor(ColorUtils.getColor(R.color.color_FEC141))
        }

        findViewById<TextView>(R.id.commit).setOnClickListener {
            // Both ids and bean.id must be non-null when the button is tapped, or the !! operators
            // throw before the presenter is called.
            getPresenter().commitInvoice(ids!!, bean!!.id!!)
        }
    }


    override fun onFailure() {
        // The activity is finished before the message is shown, and the message chosen depends
        // only on whether ids is null.
        finish()
        if (ids == null) {
            StringUtils.show(R.string.invoice_true)
        } else {
            StringUtils.show(R.string.invoice_true1)
        }
    }

    /**
     * The presenter calls this with true to show the loading indicator and with false to cancel
     * it.
     */
    override fun loadingDialog(isShow: Boolean) {
        if (isShow) {
            showLoad()
        } else {
            cancelLoad()
        }
    }

    override fun getChildLayoutId(): Int = R.layout.activity_commit_invoice
}
