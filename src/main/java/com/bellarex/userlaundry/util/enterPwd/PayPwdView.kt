/*
 * A numeric password EditText whose length filter stops input at six characters. A text watcher
 * calls the callback every time the text reaches exactly six, so deleting a digit and typing it
 * again reports the password again.
 */
package com.bellarex.userlaundry.util.enterPwd

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

/**
 * The six-digit pay password entry: reports the password once all six digits are typed.
 */
class PayPwdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {
    private var inputCallBack: InputCallBack? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // Because the filter caps the text at six, afterTextChanged never sees more than six
        // characters.
        filters = arrayOf(InputFilter.LengthFilter(PASSWORD_LENGTH))
        hint = "请输入6位支付密码"
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Shorter text gives no call at all. Nothing is cleared after reporting, so the
                // caller decides what happens to the text.
                if (s.length == PASSWORD_LENGTH) {
                    inputCallBack?.onInputFinish(s.toString())
                }
            }
        })
    }

    fun setInputCallBack(callBack: InputCallBack) {
        inputCallBack = callBack
    }

    interface InputCallBack {
        fun onInputFinish(result: String?)
    }

    companion object {
        private const val PASSWORD_LENGTH = 6
    }
}
