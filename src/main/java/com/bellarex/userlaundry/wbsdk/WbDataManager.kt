/*
 * Formats timestamps as text and builds the text, image and webpage message objects of the Weibo
 * share SDK for a share request. Each builder is stateless and returns a fresh object per call.
 * The image and webpage builders decode the launcher drawable through the given activity's
 * resources, so they need a live activity.
 */
package com.bellarex.userlaundry.wbsdk

import android.app.Activity
import android.graphics.BitmapFactory

import com.bellarex.userlaundry.R
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.utils.Utility

import java.text.SimpleDateFormat
import java.util.Date

object WbDataManager {

    /**
     * 将长整型数字转换为日期格式的字符串
     *
     * @param dateDate
     * @param dataF
     * @return
     */

    fun dateToStrLong(dateDate: Long, dataF: String): String {
        // A new SimpleDateFormat is built on every call, so no formatter is shared across threads;
        // an invalid pattern throws IllegalArgumentException.
        val dateFormat = SimpleDateFormat(dataF)
        // DateFormat.format(Object) treats the Long as milliseconds since the epoch, rendered in
        // the default time zone.
        val dateString = dateFormat.format(dateDate)
        return dateString
    }

    /**
     * 将日期转换为指定格式的字符串
     *
     * @param dateDate
     * @param dataF
     * @return
     */
    fun dateToStrLong(dateDate: Date, dataF: String): String {
        val dateFormat = SimpleDateFormat(dataF)
        val dateString = dateFormat.format(dateDate)
        return dateString
    }

    /**
     * 获取博文分享要分享的文本信息
     *
     * @param content
     * @return
     */
    fun getTextObj(content: String): TextObject {
        val textObject = TextObject()
        textObject.text = content
        textObject.title = "xxxx"
        textObject.actionUrl = "http://www.baidu.com"
        return textObject
    }

    /**
     * 获取博文分享要分享的图片信息
     *
     * @param activity
     * @return
     */
    fun getImageObj(activity: Activity): ImageObject {
        val imageObject = ImageObject()
        val bmp = BitmapFactory.decodeResource(activity.resources, R.drawable.ic_launcher)
        imageObject.setImageObject(bmp)
        return imageObject
    }

    // 根据需求新建不同类型的消息对象，返回对应的消息模型。

    /**
     * 根据指定信息创建要发送的网页信息
     *
     * @param content
     * @param url
     * @return
     */
    fun getWebpageObj(activity: Activity, content: String, url: String): WebpageObject {
        val mediaObject = WebpageObject()
        // A fresh GUID per call gives each webpage object its own identify value.
        mediaObject.identify = Utility.generateGUID()
        mediaObject.description = content
        mediaObject.actionUrl = url
        val bmp = BitmapFactory.decodeResource(activity.resources, R.drawable.ic_launcher)
        mediaObject.setThumbImage(bmp)
        return mediaObject
    }

}
