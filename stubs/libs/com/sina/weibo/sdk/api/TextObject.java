// Stand-in for the Sina Weibo SDK 4.x's TextObject (com.sina.weibo.sdk.api): a shared text.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
