// Stand-in for the Sina Weibo SDK 4.x's BaseMediaObject (com.sina.weibo.sdk.api): what a Weibo
// share carries.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    private Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
