/*
 * Lets the user add or edit an invoice title and submit it through the presenter. startActivity
 * puts an optional MyInvoiceBean into the intent. initChildView gives that bean to the presenter,
 * fills the form from it, and wires listeners that each call isCommit to enable or disable the
 * commit button. On commit the email is checked, a new MyInvoiceBean is built from the fields and
 * passed to presenter.upInvoice, and the presenter reports back through loadingDialog and
 * onFailure.
 */
package com.bellarex.userlaundry.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.MyInvoiceBean
import com.bellarex.userlaundry.mvp.contract.AddInvoiceTitleActC
import com.bellarex.userlaundry.mvp.present.AddInvoiceTitleActP
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.app.VerificationUtils
import kotlinx.android.synthetic.main.activity_add_invoice_title.*

class AddInvoiceTitleAct : BaseBannerMvpActivity<AddInvoiceTitleActC.IPresenter>(), AddInvoiceTitleActC.IView {

    override fun titleName(): String = StringUtils.getString(R.string.my_invoice_info)


    override fun registerPresenter() = AddInvoiceTitleActP::class.java

    override fun initData() {
        super.initData()
    }

    override fun initChildView() {
        // getParcelableExtra returns null when startActivity got no bean, so the presenter holds
        // null and the prefill block below is skipped.
        presenter.setMyBean(intent.getParcelableExtra(INVOICETITLE))
        // 发票种类
        invoice_type.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.special_ticket) {
                // Special ticket hides the personal option and forces enterprise, so special plus
                // personal cannot be chosen; checking enterprise here also fires the other group's
                // listener when it was not already checked.
                personal.visibility = View.INVISIBLE
                enterprise.isChecked = true
            } else {
                personal.visibility = View.VISIBLE
            }
            isCommit()
        }
        // 抬头选择
        enterprise_personal.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.personal) {
                // This mirrors the rule above: personal hides special ticket and forces general
                // ticket, so both groups stay consistent whichever is changed first.
                special_ticket.visibility = View.INVISIBLE
                genera_ticket.isChecked = true
            } else {
                special_ticket.visibility = View.VISIBLE
            }
            isCommit()
        }

        if (presenter.getMyBean() != null) {
            val myBean = presenter.getMyBean()!!
            // "00" selects general ticket and any other value selects special; checking a button
            // here fires the listeners above, which set visibility to match.
            if (myBean.invoiceType == "00") {
                genera_ticket.isChecked = true
            } else {
                special_ticket.isChecked = true
            }
            // "01" selects personal and any other value selects enterprise.
            if (myBean.riseType == "01") {
                personal.isChecked = true
            } else {
                enterprise.isChecked = true
            }
            // The !! calls throw if any of these fields in the passed bean is null.
            invoice_name.setText(myBean.invoiceRise!!)
            invoice_number.setText(myBean.dutyParagraph!!)
            address.setText(myBean.companyAddress!!)
            phone.setText(myBean.companyTelephone!!)
            bank_name.setText(myBean.bankOfDeposit!!)
            bank_number.setText(myBean.bankAccount!!)
            email.setText(myBean.email!!)
        }

        // Sets the button state once for the prefilled fields; later, text changes below and the
        // check listeners above re-run the check.
        isCommit()
        // The same watcher is added to all seven fields and re-runs isCommit on every text change;
        // the other two callbacks are empty.
        invoice_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isCommit()
            }
        })
        invoice_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isCommit()
            }
        })
        address.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isCommit()
            }
        })
        phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isCommit()
            }
        })
        email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isCommit()
            }
        })
        bank_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isCommit()
            }
        })
        bank_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isCommit()
            }
        })


        commit.setOnClickListener {
            // isCommit only checks that email is non-empty, so the address format is checked here
            // on tap; a failing check shows a message and nothing is sent.
            if (!VerificationUtils.vEmail(email.text.toString())) {
                StringUtils.show(R.string.email_error)
                return@setOnClickListener
            }
            // All seven fields are copied whatever the title type, so a personal title can carry
            // empty company and bank fields.
            val myInvoiceBean = MyInvoiceBean()
            myInvoiceBean.bankAccount = bank_number.text.toString()
            myInvoiceBean.bankOfDeposit = bank_name.text.toString()
            myInvoiceBean.companyAddress = address.text.toString()
            myInvoiceBean.companyTelephone = phone.text.toString()
            myInvoiceBean.dutyParagraph = invoice_number.text.toString()
            myInvoiceBean.invoiceRise = invoice_name.text.toString()
            myInvoiceBean.email = email.text.toString()
            // These codes match the prefill mapping above, so an edited bean reopens with the same
            // selections.
            if (special_ticket.isChecked) {
                myInvoiceBean.invoiceType = "01"
            } else {
                myInvoiceBean.invoiceType = "00"
            }
            if (personal.isChecked) {
                myInvoiceBean.riseType = "01"
            } else {
                myInvoiceBean.riseType = "00"
            }
            // The outcome comes back through loadingDialog and onFailure.
            presenter.upInvoice(myInvoiceBean)
        }
    }


    // When the presenter reports failure, the screen closes without keeping the entered data.
    override fun onFailure() {
        finish()
    }


    override fun loadingDialog(isShow: Boolean) {
        if (isShow) {
            showLoad()
        } else {
            cancelLoad()
        }
    }

    // The required fields depend on the selection. A personal title needs only email. An
    // enterprise special ticket needs all seven fields. An enterprise general ticket needs name,
    // number and email, so with name and number filled but email empty the button stays disabled.
    fun isCommit() {
        if (personal.isChecked) {
            commit.isEnabled = !TextUtils.isEmpty(email.text)
        } else {
            if (special_ticket.isChecked) {
                commit.isEnabled = !(TextUtils.isEmpty(invoice_name.text) || TextUtils.isEmpty(invoice_number.text)
                        || TextUtils.isEmpty(address.text) || TextUtils.isEmpty(phone.text)
                        || TextUtils.isEmpty(bank_name.text) || TextUtils.isEmpty(email.text)
                        || TextUtils.isEmpty(bank_number.text))
            } else {
                commit.isEnabled = !(TextUtils.isEmpty(invoice_name.text) || TextUtils.isEmpty(invoice_number.text)
                        || TextUtils.isEmpty(email.text))
            }
        }
    }

    override fun getChildLayoutId() = R.layout.activity_add_invoice_title

    companion object {

        /**
         * This key is shared by startActivity, which writes the extra, and initChildView, which
         * reads it.
         */
        val INVOICETITLE = "INVOICETITLE"

        /**
         * Pass null to open an empty form for adding, or a bean to open the form prefilled for
         * editing.
         */
        fun startActivity(context: Context, bean: MyInvoiceBean?) {
            val intent = Intent(context, AddInvoiceTitleAct::class.java)
            bean?.let {
                intent.putExtra(INVOICETITLE, bean)
            }
            context.startActivity(intent)
        }
    }
}
