/*
 * Consumes search and back key events, so a dialog using this listener stays open on those keys;
 * other keys get default handling.
 */
package com.bellarex.userlaundry.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * 拦截搜索键和返回键，弹框不随按键关闭
 */
 internal object VipDialogKeyListener : DialogInterface.OnKeyListener {

     override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK
    }
}
