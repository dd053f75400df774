/*
 * EditText subclass with no behaviour of its own, inflatable from XML layouts.
 */
package com.bellarex.userlaundry.util.wxUtils

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class AutoClearEditText(context: Context, attr: AttributeSet) : EditText(context, attr)
