// Stand-in for the Sina Weibo SDK 4.x's AuthInfo (com.sina.weibo.sdk.auth): the app's Weibo keys,
// which nothing here uses.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
