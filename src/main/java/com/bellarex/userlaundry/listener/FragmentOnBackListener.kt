/*
 * Declares a single back-press callback that a fragment implements, returning a Boolean.
 */
package com.bellarex.userlaundry.listener

/**
 * 重写物理返回按钮
 */
interface FragmentOnBackListener {
    fun onBackPressed():Boolean
}
