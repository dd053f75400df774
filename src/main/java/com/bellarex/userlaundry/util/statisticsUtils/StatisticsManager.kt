/*
 * Uploads this device's push token to the backend. upDevice wraps the token in a new
 * DeviceInfoBean, logs the bean as Gson JSON, and posts the bean's toJson output to
 * ApiManager.DEVICEINFO through Model. A response only logs a success line, and a failure is
 * ignored.
 */
package com.bellarex.userlaundry.util.statisticsUtils

import android.util.Log
import com.google.gson.Gson
import com.bellarex.userlaundry.data.request.DeviceInfoBean
import com.bellarex.userlaundry.manager.ApiManager
import com.bellarex.userlaundry.mvp.model.ICallBack
import com.bellarex.userlaundry.mvp.model.Model
import com.bellarex.userlaundry.base.BaseReponseBean
import okhttp3.Call

object StatisticsManager {
    private var model = Model

    fun upDevice(token: String) {
        val deviceInfoBean = DeviceInfoBean()
        deviceInfoBean.pushDeviceToken = token
        Log.e("设备信息上传", Gson().toJson(deviceInfoBean))
        model.post(ApiManager.DEVICEINFO,deviceInfoBean.toJson(),object : ICallBack {
            override fun onResponse(call: Call?, response: BaseReponseBean) {
                Log.e("设备信息上传成功","设备信息上传成功")
            }

            override fun onFailure(call: Call, e: Exception?, retCode: String, retMsg: String?) {
            }

        })    }
}
