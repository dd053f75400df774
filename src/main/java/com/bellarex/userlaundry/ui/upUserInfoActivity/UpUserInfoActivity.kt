/*
 * Edits one profile field, chosen by the USERINFOTYPE intent extra: 0, the default, shows the
 * nickname row, and 1 shows the e-mail row. Text watchers on both fields call isCommit, which
 * enables the commit button whenever either field has text. On click, an UpdateUserBean carrying
 * only the shown field goes to presenter.upUser, and an e-mail must first pass
 * VerificationUtils.vEmail. The presenter calls commitSu on success, which closes the screen.
 */
package com.bellarex.userlaundry.ui.upUserInfoActivity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseBannerMvpActivity
import com.bellarex.userlaundry.data.request.UpdateUserBean
import com.bellarex.userlaundry.util.app.StringUtils
import com.bellarex.userlaundry.util.app.VerificationUtils

class UpUserInfoActivity : BaseBannerMvpActivity<UpUserInfoContract.IPresenter>(), UpUserInfoContract.IView {
    var str: String = ""

    /**
     * Called by the presenter after a successful update; finishing the activity returns to the
     * previous screen.
     */
    override fun commitSu() {
        finish()
    }

    override fun changeEdit() {
    }

    /**
     * Any value other than 1, including null, gives the nickname title; for example, type 0 or 2
     * yields change_nick_name, and only 1 yields email.
     */
    fun titleName(type: Int?): String {
        var str: String = ""
        if (type == null || type != 1) {
            Log.e("Second", type.toString())
            str = StringUtils.getString(R.string.change_nick_name)
        } else {
            str = StringUtils.getString(R.string.email)
            Log.e("First", type.toString())
        }
        return str
    }

    override fun initChildView() {
        // A missing extra defaults to 0, the nickname mode.
        var type = intent.getIntExtra(USERINFOTYPE, 0)
        Log.e("Third", type.toString())
        findViewById<TextView>(R.id.main_title).text = titleName(type)
        findViewById<Button>(R.id.commit).visibility = View.VISIBLE
        findViewById<EditText>(R.id.email_ed).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                isCommit()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        // Setting text here fires the watcher registered above, so isCommit runs once and disables
        // the button while both fields are empty.
        findViewById<EditText>(R.id.email_ed).setText(Editable.Factory.getInstance().newEditable(""))

        findViewById<EditText>(R.id.nick_ed).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                isCommit()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
        // For types other than 0 or 1, neither row's visibility is changed here, and the click
        // handler below sets no field.
        when (type) {
            0 ->{
                findViewById<LinearLayout>(R.id.nick_lin).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.email_lin).visibility = View.GONE
            }
            1 -> {
                findViewById<LinearLayout>(R.id.nick_lin).visibility = View.GONE
                findViewById<LinearLayout>(R.id.email_lin).visibility = View.VISIBLE
            }
        }

        findViewById<Button>(R.id.commit).setOnClickListener {
            var bean = UpdateUserBean()
            when (type) {
                0 -> bean.nickName = findViewById<EditText>(R.id.nick_ed).text.toString()
                // An invalid e-mail shows email_error and returns without calling upUser.
                1 -> if (!VerificationUtils.vEmail(findViewById<EditText>(R.id.email_ed).text.toString())) {
                    StringUtils.show(R.string.email_error)
                    return@setOnClickListener
                } else
                    bean.email = findViewById<EditText>(R.id.email_ed).text.toString()
            }
            presenter.upUser(bean)
        }
    }

    fun isCommit() {
        val b = findViewById<Button>(R.id.commit)
        // enabled when either the nickname or the e-mail field has text
        b.isEnabled = TextUtils.isEmpty(findViewById<EditText>(R.id.nick_ed).text.toString()).let {
            // For example, an empty nickname with e-mail "a" gives enabled true, and two empty
            // fields give false.
            if (it) {
                !TextUtils.isEmpty(findViewById<EditText>(R.id.email_ed).text.toString())
            } else
                true
        }
    }


    override fun registerPresenter(): Class<out UpUserInfoContract.IPresenter> {
        return UpUserInfoPresenter::class.java
    }

    override fun getChildLayoutId(): Int {
        return R.layout.activity_up_userinfo
    }

    companion object {
        val USERINFOTYPE = "USERINFOTYPE"
    }
}
