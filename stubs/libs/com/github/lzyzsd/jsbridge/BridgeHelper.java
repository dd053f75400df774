// Part of the JsBridge stand-in (com.github.lzyzsd.jsbridge), not a class of that library: joins
// BridgeHandlers to an X5 WebView. The view adds it with addJavascriptInterface(helper, JS_NAME);
// the page then calls WebViewJavascriptBridge.callHandler(name, data, callbackId) and gets the
// handler's answer through window.onBridgeResponse(callbackId, answer).
package com.github.lzyzsd.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeHelper {

    public static final String JS_NAME = "WebViewJavascriptBridge";
    public static final String RESPONSE_FUNCTION = "onBridgeResponse";

    private final WebView webView;
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeHelper(WebView webView) {
        this.webView = webView;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    // Called by the page on the WebView's bridge thread; the handler runs on the main thread.
    @JavascriptInterface
    public void callHandler(final String name, final String data, final String callbackId) {
        main.post(() -> dispatch(name, data != null ? data : "", answer -> respond(callbackId, answer)));
    }

    // Runs the handler registered under name with the given answer path; false when none is.
    public boolean dispatch(String name, String data, CallBackFunction function) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            return false;
        }
        handler.handler(data, function);
        return true;
    }

    private void respond(String callbackId, String answer) {
        if (callbackId == null) {
            return;
        }
        final String js = "javascript:window." + RESPONSE_FUNCTION + "&&window." + RESPONSE_FUNCTION
                + "(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")";
        main.post(() -> webView.evaluateJavascript(js, null));
    }
}
