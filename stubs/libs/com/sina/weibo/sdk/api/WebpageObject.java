// Stand-in for the Sina Weibo SDK 4.x's WebpageObject (com.sina.weibo.sdk.api): a shared web page.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
