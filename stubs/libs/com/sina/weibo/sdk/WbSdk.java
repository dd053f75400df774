// Stand-in for the Sina Weibo SDK 4.x's WbSdk (com.sina.weibo.sdk): keeps the app's AuthInfo.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {

    private static volatile AuthInfo authInfo;

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    // Whether install was called (WbShareHandler needs it).
    public static boolean isInstalled() {
        return authInfo != null;
    }
}
