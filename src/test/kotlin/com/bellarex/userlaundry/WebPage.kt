package com.bellarex.userlaundry

import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.bellarex.userlaundry.ui.activity.WebAct
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * A stub server page as WebAct shows it. Under Robolectric the WebView runs no JavaScript, so a tap
 * on one of the page's buttons is played here: its onclick call (`ldx.jump('…')`,
 * `WebViewJavascriptBridge.callHandler(…)`) is made on the object the app added to the WebView under
 * that name.
 */
class WebPage(private val web: WebAct) {
    private val view: WebView get() = web.my_webview!!.view as WebView

    init {
        TestServer.await("the page") { web.my_webview != null && shadowOf(view).lastLoadedUrl != null }
    }

    /** The address the app loaded. */
    val url: String get() = shadowOf(view).lastLoadedUrl

    /** The page the server serves there (a WebView sends the space in the token as %20). */
    val html: String by lazy { URL(url.replace(" ", "%20")).readText() }

    /** The last script the app ran in the page. */
    val lastScript: String? get() = shadowOf(view).lastEvaluatedJavascript

    /** Taps the button with this label. */
    fun click(label: String) {
        val button = Regex("""<button onclick="(\w+)\.(\w+)\((.*?)\)">${Regex.escape(label)}</button>""").find(html)
            ?: throw AssertionError("no button $label on $url")
        val (name, method, argText) = button.destructured
        val args = Regex("""'([^']*)'|(-?\d+)""").findAll(argText.replace("&quot;", "\""))
            .map { it.groupValues[1].ifEmpty { it.groupValues[2] } }.toList()
        val target = shadowOf(view).getJavascriptInterface(name) ?: throw AssertionError("no JS interface $name")
        val fn = target.javaClass.methods.single {
            it.name == method && it.parameterCount == args.size && it.isAnnotationPresent(JavascriptInterface::class.java)
        }
        val values = fn.parameterTypes.zip(args).map { (type, arg) -> if (type == Int::class.javaPrimitiveType) arg.toInt() else arg }
        fn.invoke(target, *values.toTypedArray())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
