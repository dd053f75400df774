package com.bellarex.userlaundry.ui.activity

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.mvp.contract.SetPwdActC
import com.bellarex.userlaundry.mvp.present.SetPwdActP
import com.bellarex.userlaundry.util.app.StringUtils

import kotlinx.android.synthetic.main.activity_set_pwd.*

/**
 * 设置支付密码 (reached from AuthenInfoAct once the SMS code is verified)
 */
class SetPwdAct : BaseBannerMvpActivity<SetPwdActC.IPresenter>(), SetPwdActC.IView {

    override fun registerPresenter(): Class<SetPwdActP> {
        return SetPwdActP::class.java
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_set_pwd
    }

    override fun titleName(): String {
        return "设置支付密码"
    }

    override fun initChildView() {
        bt_asp_commit.setOnClickListener {
            val pwd1 = et_asp_pwd1.text.toString()
            val pwd2 = et_asp_pwd2.text.toString()
            // The pay pad takes six digits, and the presenter sends the first entry only.
            if (pwd1.length != 6) {
                StringUtils.show("请输入6位数字支付密码")
                return@setOnClickListener
            }
            if (pwd1 != pwd2) {
                StringUtils.show("两次输入的密码不一致")
                return@setOnClickListener
            }
            presenter.getSetPwd(pwd1, pwd2)
        }
    }

    override fun loadingDialog(isShow: Boolean) {
        if (isShow) {
            showLoad()
        } else {
            cancelLoad()
        }
    }

    /**
     * The session user is refreshed so screens that check isSetPassword see the new password.
     */
    override fun succeedTip() {
        StringUtils.show("支付密码设置成功")
        presenter.getDate()
        finish()
    }
}
