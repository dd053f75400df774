// Stand-in for the Sina Weibo SDK 4.x's WbShareHandler (com.sina.weibo.sdk.share): there is no
// Weibo app here. A share of a registered handler is kept for tests to read; nothing is shown.
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private static volatile WeiboMultiMessage lastMessage;

    private boolean registered;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        registered = WbSdk.isInstalled();
        return registered;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (registered) {
            lastMessage = message;
        }
    }

    // Test hook: the message of the last share, or null.
    public static WeiboMultiMessage getLastMessage() {
        return lastMessage;
    }
}
