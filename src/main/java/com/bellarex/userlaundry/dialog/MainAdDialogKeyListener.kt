/*
 * Reports search and back key events as handled, for press and release alike, so they never reach
 * the dialog's default close behaviour.
 */
package com.bellarex.userlaundry.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * 弹框监听 搜索键 返回键 自定义抽出
 */
 internal object MainAdDialogKeyListener : DialogInterface.OnKeyListener {


    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK
    }
}
