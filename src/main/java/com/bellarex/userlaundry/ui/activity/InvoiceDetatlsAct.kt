/*
 * Shows the details of a single invoice. The companion's startActivity packs an id, a TYPE and an
 * optional bean into intent extras. initData reads these extras back, passes them to the presenter
 * through setMyid, and then calls presenter.getDate(). The presenter returns the invoice through
 * setDate, which fills the header, the up-to-three-step audit timeline, the order count and the
 * creation time, and wires the call and order-list buttons. For VIPTYPE the order-list entry is
 * hidden.
 */
package com.bellarex.userlaundry.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.InvoiceHistoryBean
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.mvp.contract.InvoiceDetailsActC
import com.bellarex.userlaundry.mvp.present.InvoiceDetailsActP
import com.bellarex.userlaundry.ui.invoiceOrderActivity.InvoiceOrderActivity
import com.bellarex.userlaundry.util.DateUtils
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.app.ColorUtils
import com.bellarex.userlaundry.util.app.StringUtils
import kotlinx.android.synthetic.main.activity_invoice_detatls.*

class InvoiceDetatlsAct : BaseBannerMvpActivity<InvoiceDetailsActC.IPresenter>(), InvoiceDetailsActC.IView {
    override fun titleName(): String = StringUtils.getString(R.string.invoice_info)

    override fun registerPresenter(): Class<InvoiceDetailsActP> = InvoiceDetailsActP::class.java
    override fun getChildLayoutId(): Int = R.layout.activity_invoice_detatls

    override fun initChildView() {
    }

    override fun initData() {
        super.initData()
        val stringExtra = intent.getStringExtra(INVOICEID)
        // The INVOICETYPE extra must be present, because a missing extra makes this non-null cast
        // throw.
        val serializableExtra = intent.getSerializableExtra(INVOICETYPE) as TYPE
        // startActivity only adds INVOICEBEAN when the bean is non-null, so the presenter can
        // receive null here.
        presenter.setMyid(stringExtra, serializableExtra, intent.getParcelableExtra(INVOICEBEAN))
        if (intent.getSerializableExtra(INVOICETYPE) == TYPE.VIPTYPE) {
            order_list.visibility = View.GONE
        }
        presenter.getDate()
    }

    @SuppressLint("ResourceAsColor")
    override fun setDate(bean: InvoiceHistoryBean) {
        name.text = bean.invoiceRise
        number.text = bean.dutyParagraph
        // Only invoiceType "01" changes the tag's colours and text; any other value keeps the
        // layout defaults.
        if (bean.invoiceType == "01") {
            my_type.setBackgroundColor(ColorUtils.getColor(R.color.color_19FEC141))
            my_type.setTextColor(ColorUtils.getColor(R.color.color_FEC141))
            my_type.text = StringUtils.getString(R.string.special_ticket)
        }
        // For statuses "03", "01" and "00", only the first timeline row stays visible. Both
        // connecting lines, two dots, the two later rows and the error label are hidden.
        if (bean.status == "03" || bean.status == "01" || bean.status == "00") {
            line_1.visibility = View.GONE
            line_2.visibility = View.GONE
            dian0.visibility = View.GONE
            dian1.visibility = View.GONE
            time1_lin.visibility = View.GONE
            time2_lin.visibility = View.GONE
            error_type.visibility = View.GONE
        } else if (bean.status == "02") {
            line_2.visibility = View.GONE
            dian1.visibility = View.GONE
            dian2.setBackgroundResource(R.drawable.assess_icon_close_default)
            dian2.setPadding(0, 0, 0, 0)
            time2_lin.visibility = View.GONE
            if (bean.auditHistorys!!.size > 2) {
                error_type.visibility = View.VISIBLE
                error_type.text = bean.auditHistorys!![1].action
            }
        }
        // The views are ordered to match history indexes 0 to 2. For example, with four entries,
        // time1 to time3 get entries 0, 1 and 2, and entry 3 is ignored.
        val list = mutableListOf(time1, time2, time3)
        bean.auditHistorys!!.withIndex().forEach {
            if (it.index < 3) {
                // actionTime is a string parsed to Long, so a non-numeric value throws
                // NumberFormatException.
                list[it.index].text = DateUtils.dateToStrLong(it.value.actionTime!!.toLong())
                // Each of the first three entries with non-empty remarks overwrites error_type, so
                // the last such entry wins.
                if (!TextUtils.isEmpty(it.value.remarks)) {
                    error_type.text = it.value.remarks
                    error_type.visibility = View.VISIBLE
                    error.text = StringUtils.getString(R.string.invoice_error)
                }
            }
        }
        order_size.text = getString(R.string.application_details3, bean.orderNum)
        time.text = DateUtils.dateToStrLong(bean.creDate!!.toLong())
        commit.setOnClickListener {
            AppUtilKotlin.callPhone(this, MyManager.getPhoneNumber())
        }
        order_list.setOnClickListener { InvoiceOrderActivity.startActivity(this, bean.id!!) }
    }


    enum class TYPE {
        ORDERTYPE, VIPTYPE
    }

    companion object {
        val INVOICETYPE = "INVOICETYPE"
        val INVOICEID = "INVOICEID"
        val INVOICEBEAN = "INVOICEBEAN"
        /**
         * The bean is optional, and id and type are always written.
         */
        fun startActivity(context: Context, id: String, type: TYPE, bean: InvoiceHistoryBean?) {
            val intent = Intent(context, InvoiceDetatlsAct::class.java)
            intent.putExtra(INVOICETYPE, type)
            intent.putExtra(INVOICEID, id)
            bean?.let {
                intent.putExtra(INVOICEBEAN, bean)
            }
            context.startActivity(intent)
        }
    }

}
