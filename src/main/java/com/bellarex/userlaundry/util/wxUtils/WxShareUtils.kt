/*
 * Shares web pages and images to WeChat chats or Moments through the WeChat OpenSDK. Every public
 * method follows the same path: create an IWXAPI handle, wrap the content in a WXMediaMessage,
 * attach a 200x200 or 200x260 thumbnail as bytes where a bitmap is given, fill a
 * SendMessageToWX.Req with a transaction string, the message and a scene, then call sendReq. The
 * methods differ in where the app id comes from, the content type, the scene, the transaction
 * string, and whether they first check that WeChat is installed. The object holds no state, and
 * buildTransaction is its only shared helper.
 */
package com.bellarex.userlaundry.util.wxUtils

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.bellarex.userlaundry.manager.dataManager.MyManager
import com.bellarex.userlaundry.util.app.AppUtilKotlin
import com.bellarex.userlaundry.util.app.StringUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信分享实现类
 */
object WxShareUtils {
    /**
     * 分享朋友圈
     */
    fun sharePYQ(
            context: Context,
            appId: String,
            webUrl: String,
            title: String,
            info: String,
            imageUrl: Bitmap?,
            message: String
    ) {
        // Uses MyManager.wx_code as the app id, as every method here does except shareWeb.
        val wxApi = WXAPIFactory.createWXAPI(context, MyManager.wx_code)
        //初始化一个WXWebpageObject对象
        val webpage = WXWebpageObject()
        //填写网页的url
        webpage.webpageUrl = webUrl
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(webpage)
        msg.title = title //网页标题
        msg.description = info //网页描述
        msg.messageExt = message //反馈信息
        // A null bitmap sends the page without any thumbnail.
        if (imageUrl != null) {
            val thumbBmp = Bitmap.createScaledBitmap(imageUrl, 200, 200, true)
            // createScaledBitmap may return the same instance when no scaling is needed, so the
            // source is recycled only when a new bitmap was made; recycling it in the other case
            // would also destroy the thumbnail. When a copy was made, the caller's bitmap is
            // recycled and must not be used again.
            if (thumbBmp != imageUrl) imageUrl.recycle()
            msg.thumbData = AppUtilKotlin.bmpToByteArray(thumbBmp, true)
        }
        //构造一个Req
        val req = SendMessageToWX.Req()
        // Yields "Req" plus the current epoch milliseconds, e.g. "Req" at 1234 ms gives "Req1234".
        req.transaction = buildTransaction("Req")
        req.message = msg
        // The timeline scene posts to Moments rather than to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        //调用api接口发送数据到微信
        wxApi.sendReq(req)
    }

    /**
     * 微信分享朋友
     */
    fun shareWeb(
            context: Context,
            appId: String,
            webUrl: String,
            title: String,
            info: String,
            imageUrl: Bitmap?,
            message: String
    ) {
        val wxApi = WXAPIFactory.createWXAPI(context, appId)
        //判断是否安装了微信客户端
        if (!wxApi.isWXAppInstalled) {
            StringUtils.show("您还没有安装微信")
            return
        }
        //初始化一个WXWebpageObject对象
        val webpage = WXWebpageObject()
        webpage.webpageUrl = webUrl
        //用WXWebpageObject对象，初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = info
        msg.messageExt = message
        if (imageUrl != null) {
            val thumbBmp = Bitmap.createScaledBitmap(imageUrl, 200, 200, true)
            if (thumbBmp != imageUrl) imageUrl.recycle()
            msg.thumbData = AppUtilKotlin.bmpToByteArray(thumbBmp, true)
        }
        //构造一个Req
        val req = SendMessageToWX.Req()
        //transaction字段用于唯一标识一个请求
        req.transaction = "webpage"
        req.message = msg
        //EnumConstants.WX_SCENE_SESSION：分享到微信好友会话。
        //WXSceneTimeline：分享到朋友圈。
        req.scene = SendMessageToWX.Req.WXSceneSession
        // 调用api接口发送数据到微信
        wxApi.sendReq(req)
    }

    /**
     * 微信分享好友
     *
     * @param webUrl   分享页面地址
     * @param imageUrl 小图片
     */
    fun shareFriends(
            context: Context,
            webUrl: String,
            imageUrl: Bitmap?,
            title: String,
            info: String
    ) {
        val wxApi = WXAPIFactory.createWXAPI(context, MyManager.wx_code)
        //判断是否安装了微信客户端
        if (!wxApi.isWXAppInstalled) {
            StringUtils.show("您还没有安装微信")
            return
        }
        //初始化一个WXWebpageObject对象
        val webpage = WXWebpageObject()
        webpage.webpageUrl = webUrl
        //用WXWebpageObject对象，初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = info
        // No messageExt is set here, unlike sharePYQ and shareWeb; the thumbnail handling matches
        // theirs.
        if (imageUrl != null) {
            val thumbBmp = Bitmap.createScaledBitmap(imageUrl, 200, 200, true)
            if (thumbBmp != imageUrl) imageUrl.recycle()
            msg.thumbData = AppUtilKotlin.bmpToByteArray(thumbBmp, true)
        }
        //构造一个Req
        val req = SendMessageToWX.Req()
        //transaction字段用于唯一标识一个请求
        req.transaction = "webpage"
        req.message = msg
        //EnumConstants.WX_SCENE_SESSION：分享到微信好友会话。
        //WXSceneTimeline：分享到朋友圈。
        req.scene = SendMessageToWX.Req.WXSceneSession
        // 调用api接口发送数据到微信
        wxApi.sendReq(req)
    }

    /**
     * 微信分享朋友圈
     *
     * @param webUrl   分享页面地址
     * @param imageUrl 小图片
     */
    fun shareCircle(
            context: Context,
            webUrl: String,
            imageUrl: Bitmap?,
            title: String,
            info: String
    ) {
        // No installed-client check is made before sending.
        val wxApi = WXAPIFactory.createWXAPI(context, MyManager.wx_code)
        //初始化一个WXWebpageObject对象
        val webpage = WXWebpageObject()
        webpage.webpageUrl = webUrl
        //用WXWebpageObject对象，初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = info
        if (imageUrl != null) {
            val thumbBmp = Bitmap.createScaledBitmap(imageUrl, 200, 200, true)
            if (thumbBmp != imageUrl) imageUrl.recycle()
            msg.thumbData = AppUtilKotlin.bmpToByteArray(thumbBmp, true)
        }
        //构造一个Req
        val req = SendMessageToWX.Req()
        //transaction字段用于唯一标识一个请求
        req.transaction = buildTransaction("Req")
        req.message = msg
        //EnumConstants.WX_SCENE_SESSION：分享到微信好友会话。
        //WXSceneTimeline：分享到朋友圈。
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        // 调用api接口发送数据到微信
        wxApi.sendReq(req)
    }

    /**
     * 微信好友分享
     *
     * @param bitmap 分享的图片
     */
    fun imgFriendShare(context: Context, bitmap: Bitmap?) {
        // Logs "null" for a missing bitmap before the early return below.
        Log.e("微信好友分享bitmap", bitmap.toString())
        val msg = WXMediaMessage()
        val wxApi = WXAPIFactory.createWXAPI(context, MyManager.wx_code)
        // The elvis return exits silently when bitmap is null; otherwise the image is stretched to
        // exactly 1000x1024 with filtering, whatever its aspect ratio.
        val thumb1 = Bitmap.createScaledBitmap(bitmap ?: return, 1000, 1024, true)
        val imgObj = WXImageObject(thumb1)
        msg.mediaObject = imgObj
        // The 200x260 thumbnail is scaled from the 1000x1024 copy before that copy is recycled on
        // the next line.
        val thumbBmp = Bitmap.createScaledBitmap(thumb1, 200, 260, true)
        thumb1.recycle()
        msg.thumbData = AppUtilKotlin.bmpToByteArray(thumbBmp, true)
        //构造一个Req
        val req = SendMessageToWX.Req()
        //transaction字段用于唯一标识一个请求
        req.transaction = buildTransaction("img")
        req.message = msg
        //EnumConstants.WX_SCENE_SESSION：分享到微信好友会话。
        //WXSceneTimeline：分享到朋友圈。
        req.scene = SendMessageToWX.Req.WXSceneSession
        // 调用api接口发送数据到微信
        wxApi.sendReq(req)
    }

    /**
     * 微信朋友圈的分享
     *
     * @param bitmap 分享的图片
     */
    fun imgCircleShare(context: Context, bitmap: Bitmap?) {
        Log.e("微信朋友圈分享bitmap", bitmap.toString())
        val msg = WXMediaMessage()
        val wxApi = WXAPIFactory.createWXAPI(context, MyManager.wx_code)
        // Same null handling and 1000x1024 stretch as imgFriendShare; only the scene differs.
        val thumb = Bitmap.createScaledBitmap(bitmap ?: return, 1000, 1024, true)
        val imgObj = WXImageObject(thumb)
        msg.mediaObject = imgObj
        val thumbBmp = Bitmap.createScaledBitmap(thumb, 200, 260, true)
        thumb.recycle()
        msg.thumbData = AppUtilKotlin.bmpToByteArray(thumbBmp, true)
        //构造一个Req
        val req = SendMessageToWX.Req()
        //transaction字段用于唯一标识一个请求
        req.transaction = buildTransaction("img")
        req.message = msg
        //EnumConstants.WX_SCENE_SESSION：分享到微信好友会话。
        //WXSceneTimeline：分享到朋友圈。
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        // 调用api接口发送数据到微信
        wxApi.sendReq(req)
    }

    /**
     * transaction字段用于唯一标识一个请求
     */
    private fun buildTransaction(type: String?): String {
        // A null type yields only the millisecond timestamp; otherwise the type is prefixed, e.g.
        // "img" at 1234 ms gives "img1234". Two calls with the same type in the same millisecond
        // produce equal strings.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }
}
