// Stand-in for the Sina Weibo SDK 4.x's ImageObject (com.sina.weibo.sdk.api): a shared image.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    private Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
