/*
 * An X5 WebView with a JsBridge helper registered as a JavaScript interface, to which named
 * handlers can be added. Every scroll is passed to the listener. It also calls onPageTop at
 * vertical offset 0, or onPageEnd once the scaled content height fits within the view's height
 * plus the offset.
 */
package com.bellarex.userlaundry.widget

import android.content.Context
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeHelper
import com.tencent.smtt.sdk.WebView

/**
 * The web pages' view: an X5 WebView that also takes JsBridge handlers and reports its scrolling.
 */
class MyWebViewView(context: Context) : WebView(context) {
    private val bridge = BridgeHelper(this)
    private var scrollListener: OnScrollChangeListener? = null

    init {
        addJavascriptInterface(bridge, BridgeHelper.JS_NAME)
    }

    fun registerHandler(name: String, handler: BridgeHandler) {
        bridge.registerHandler(name, handler)
    }

    fun setOnWBScrollChangeListener(listener: OnScrollChangeListener) {
        scrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val listener = scrollListener ?: return
        listener.onScrollChanged(l, t, oldl, oldt)
        if (t == 0) {
            listener.onPageTop(l, t, oldl, oldt)
        } else if (contentHeight * scale <= height + t) {
            listener.onPageEnd(l, t, oldl, oldt)
        }
    }

    interface OnScrollChangeListener {
        fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int)
        fun onPageTop(x: Int, y: Int, oldX: Int, oldY: Int)
        fun onPageEnd(x: Int, y: Int, oldX: Int, oldY: Int)
        fun srollToBottom()
    }
}
