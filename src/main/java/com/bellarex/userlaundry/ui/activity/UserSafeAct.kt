/*
 * Account security screen whose rows open other screens based on the phone number stored in the
 * current session. A user without a phone is sent to BindPhoneAct first. The real-name row instead
 * asks the presenter via realInfo, which answers through jumpRealName with an optional
 * RealInfoRequestBean to pass on to RealNameAct. The presenter's getDate runs on every resume. The
 * enterprise row has an empty handler.
 */
package com.bellarex.userlaundry.ui.activity

import android.content.Intent
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.RealInfoRequestBean
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.mvp.contract.UserSafeActC
import com.bellarex.userlaundry.mvp.present.UserSafeActP
import com.bellarex.userlaundry.ui.invoiceSelectTitleActivity.InvoiceSelectTitleActivity
import com.bellarex.userlaundry.util.app.StringUtils
import kotlinx.android.synthetic.main.activity_user_safe.*

class UserSafeAct : BaseBannerMvpActivity<UserSafeActC.IPresenter>(), UserSafeActC.IView {

    override fun titleName(): String {
        return StringUtils.getString(R.string.user_safe)
    }

    override fun getChildLayoutId(): Int = R.layout.activity_user_safe

    override fun registerPresenter(): Class<UserSafeActP> = UserSafeActP::class.java

    override fun initData() {
        super.initData()
    }

    override fun initChildView() {

    }

    // The pay password and phone rows read user!! without checking isLogin, so they throw if the
    // session holds no user.
    override fun initView() {
        super.initView()
        /**
         * 支付密码
         */
        ll_aus_pay_pwd.setOnClickListener {
            // With no phone, it opens BindPhoneAct. With a phone, it opens AuthenInfoAct.
            if (SessionManager.getDefault()!!.user!!.phone.isNullOrEmpty()) {
                startActivity(Intent(this, BindPhoneAct::class.java))
            } else {
                val intent = Intent(this, AuthenInfoAct::class.java)
                startActivity(intent)
            }
        }

        /**
         * 发票
         */
        ll_aus_invoice.setOnClickListener {
            // The phone check applies only when logged in. A logged-out tap goes straight to
            // invoice title selection with both arguments null.
            if (SessionManager.getDefault()!!.isLogin) {
                if (SessionManager.getDefault()!!.user!!.phone.isNullOrEmpty()) {
                    startActivity(Intent(this, BindPhoneAct::class.java))
                    return@setOnClickListener
                }
            }
            InvoiceSelectTitleActivity.startActivity(this, null, null)
        }

        /**
         * 实名认证
         */
        ll_aui_ps_authen.setOnClickListener {
            if (SessionManager.getDefault()!!.isLogin) {
                if (SessionManager.getDefault()!!.user!!.phone.isNullOrEmpty()) {
                    startActivity(Intent(this, BindPhoneAct::class.java))
                    return@setOnClickListener
                }
            }
            // The outcome returns asynchronously through jumpRealName rather than from this call.
            presenter.realInfo()
        }

        /**
         * 企业认证
         */
        ll_aus_cp_authen.setOnClickListener {
        }

        /**
         * 绑定手机号 跳转修改
         */
        ll_aus_bd_phonenum.setOnClickListener {
            // BindPhoneOneAct when a phone is bound, BindPhoneAct otherwise.
            if (!SessionManager.getDefault()!!.user!!.phone.isNullOrEmpty()) {
                startActivity(Intent(this, BindPhoneOneAct::class.java))
            } else {
                startActivity(Intent(this, BindPhoneAct::class.java))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs again whenever the user comes back from a screen opened here, such as after binding
        // a phone.
        presenter.getDate()
    }

    // With a bean, RealNameAct is started through its own helper carrying that data; with null it
    // opens with a plain intent and no extras.
    override fun jumpRealName(bean: RealInfoRequestBean?) {
        if (bean != null) {
            RealNameAct.startActivity(this, bean)
        } else {
            startActivity(Intent(this, RealNameAct::class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
