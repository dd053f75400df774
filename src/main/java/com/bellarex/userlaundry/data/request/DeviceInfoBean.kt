/*
 * Gathers app, device and session details as a request body, reading each value once when the bean
 * is constructed. Any later change on the device therefore needs a new instance. The initializers
 * pull their values from the application instance, SystemUtil and SessionManager.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.MyAppLication
import com.bellarex.userlaundry.base.BaseRequestBean
import com.bellarex.userlaundry.manager.session.SessionManager
import com.bellarex.userlaundry.util.SystemUtil

class DeviceInfoBean : BaseRequestBean() {
    var appVersion: String = MyAppLication.getInstance().versionName
    var deviceBrand: String = SystemUtil.getDeviceBrand()
    var deviceName: String = SystemUtil.getDeviceManufacturer()
    var deviceVersion: String = SystemUtil.getSystemModel()
    var imei: String? = SystemUtil.getIMEI()
    var ip: String = SystemUtil.getIPAddress()
    var macAddr: String = SystemUtil.getIPAddress()
    var networkType: String = "0"
    var osType: String = "1"
    var osVersion: String = SystemUtil.getSystemVersion()
    var pushDeviceToken: String = ""//推送id

    // empty when no user is logged in
    val userId: String? = if (SessionManager.getDefault()!!.isLogin) SessionManager.getDefault()!!.user!!.userId else ""
    var remarks: String = ""

    override fun getBean(): BaseRequestBean {
        return this
    }
}
