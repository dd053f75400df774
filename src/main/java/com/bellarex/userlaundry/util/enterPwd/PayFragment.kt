/*
 * Builds the dialog in code: a vertical layout with 16 dp padding, holding a title and a
 * PayPwdView. The callback must be set before the view is created, because onCreateView is the
 * only place it is handed to the PayPwdView.
 */
package com.bellarex.userlaundry.util.enterPwd

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Dialog that asks for the pay password and hands it to the screen's InputCallBack.
 */
class PayFragment : DialogFragment() {
    private var callBack: PayPwdView.InputCallBack? = null

    fun setPaySuccessCallBack(callBack: PayPwdView.InputCallBack) {
        this.callBack = callBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        val title = TextView(context)
        title.text = "请输入支付密码"
        root.addView(title)
        val pwdView = PayPwdView(context)
        // With an id, the EditText can save and restore its typed text along with the view
        // hierarchy's state.
        pwdView.id = View.generateViewId()
        callBack?.let { pwdView.setInputCallBack(it) }
        root.addView(pwdView, LinearLayout.LayoutParams(-1, -2))
        return root
    }
}
