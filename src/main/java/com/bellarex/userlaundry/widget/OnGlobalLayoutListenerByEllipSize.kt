/*
 * After each layout pass, cuts a TextView down to mMaxLength characters and inserts "..." at the
 * start, middle or end, following the view's ellipsize setting.
 */
package com.bellarex.userlaundry.widget

import android.text.TextUtils
import android.view.ViewTreeObserver
import android.widget.TextView

import com.bellarex.userlaundry.util.logutil.LogUtils

class OnGlobalLayoutListenerByEllipSize(
    var mTextView: TextView,
    var mMaxLength: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Last text this listener produced. The result is longer than mMaxLength, so this check is
     * what stops later layout passes from truncating it again.
     */
    private var mEllipsizedText: String? = null

    override fun onGlobalLayout() {
        LogUtils.d("开始截取")
        if (mTextView.length() > mMaxLength && mTextView.text.toString() != mEllipsizedText) {
            var more: CharSequence = "..."
            // If truncation fails, keep the whole text without an ellipsis
            val str: CharSequence = try {
                mTextView.text.subSequence(0, mMaxLength)
            } catch (e: Exception) {
                more = ""
                mTextView.text
            }
            val ellipsize = mTextView.ellipsize
            if (ellipsize == TextUtils.TruncateAt.START) {
                mTextView.text = more
                mTextView.append(str)
            } else if (ellipsize == TextUtils.TruncateAt.MIDDLE) {
                // With mMaxLength 5 and "abcdefgh", str is "abcde", so the middle case gives
                // "ab...cde" and the end case gives "abcde...".
                mTextView.text = str.subSequence(0, str.length / 2)
                mTextView.append(more)
                mTextView.append(str.subSequence(str.length / 2, str.length))
            } else {
                mTextView.text = (str)
                mTextView.append(more)
            }
            mEllipsizedText = mTextView.text.toString()
        }
    }
}
