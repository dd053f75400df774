/*
 * Watches edits and caps the text at mMaxLength characters, rewriting it with "..." placed
 * according to mTextView's ellipsize setting.
 */
package com.bellarex.userlaundry.widget

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView

import com.bellarex.userlaundry.util.logutil.LogUtils

class OnTextChanegMaxSize(
    var mTextView: TextView,
    var mMaxLength: Int
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Every "..." is removed before counting, so an ellipsis added by an earlier rewrite does
        // not count toward the limit.
        val length = s.toString().replace("...", "").length
        LogUtils.d("开始截取" + length)

        // If this watcher is attached to mTextView, the rewrite fires it again, but the stripped
        // text then has exactly mMaxLength characters, so the second call changes nothing. For
        // example, with max 4, "hello world" and end ellipsize become "hell...".
        if (length > mMaxLength) {
            val more = "..."
            val str = s!!.toString().replace("...", "").subSequence(0, mMaxLength)
            val ellipsize = mTextView.ellipsize
            val stringBuffer = StringBuffer();
            if (ellipsize == TextUtils.TruncateAt.START) {
                stringBuffer.append(more).append(str)
                mTextView.text = stringBuffer.toString()
            } else if (ellipsize == TextUtils.TruncateAt.MIDDLE) {
                stringBuffer.append(str.subSequence(0, str.length / 2)).append(more)
                stringBuffer.append(str.subSequence(str.length / 2, str.length))
                mTextView.text = (stringBuffer.toString())
            } else {
                stringBuffer.append(str).append(more)
                mTextView.text = (stringBuffer.toString())
            }
        }
    }
}
