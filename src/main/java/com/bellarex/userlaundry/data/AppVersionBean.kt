/*
 * Holds an app version record, such as its name, version, download link, forced-update flag and
 * update log, and makes it Parcelable so it can be passed between Android components in a Bundle
 * or Intent. The parcel constructor reads sixteen strings in the same order that writeToParcel
 * writes them. The companion CREATOR ties the two together when Android rebuilds the object.
 */
package com.bellarex.userlaundry.data

import android.os.Parcel
import android.os.Parcelable

import com.bellarex.userlaundry.base.BaseRequest

class AppVersionBean : BaseRequest, Parcelable {
    /**
     * 应用名称
     */
    var appName: String? = null
    /**
     * 应用版本类别
     */
    var appType: String? = null
    /**
     * 创建时间
     */
    var creDate: String? = null
    /**
     * 创建人id
     */
    var creUserId: String? = null
    /**
     * 创建人
     */
    var creUserName: String? = null
    /**
     * 下载地址
     */
    var downloadUrl: String? = null
    /**
     * 更新id
     */
    var id: String? = null
    /**
     * 是否强制更新
     */
    var isForce: String? = null
    /**
     * 更新时间
     */
    var updDate: String? = null
    /**
     * 更新人id
     */
    var updUserId: String? = null
    /**
     * 更新人姓名
     */
    var updUserName: String? = null

    var updateHead: String? = null
    /**
     * 更新日志
     */
    var updateLog: String? = null
    /**
     * 版本号
     */
    var version: String? = null
    /**
     * 版本名称
     */
    var versionName: String? = null
    /**
     * 网页
     */
    var webUrl: String? = null

    /**
     * Lets callers build an empty record with every field null; the parcel constructor also
     * delegates here.
     */
    constructor()
    /**
     * Fields must be read strictly in write order, because a parcel stores no field names. Moving
     * or adding a field on one side only would shift every later value, so updateLog could end up
     * holding updateHead's text.
     */
    constructor(parcel: Parcel) : this() {
        appName = parcel.readString()
        appType = parcel.readString()
        creDate = parcel.readString()
        creUserId = parcel.readString()
        creUserName = parcel.readString()
        downloadUrl = parcel.readString()
        id = parcel.readString()
        isForce = parcel.readString()
        updDate = parcel.readString()
        updUserId = parcel.readString()
        updUserName = parcel.readString()
        updateHead = parcel.readString()
        updateLog = parcel.readString()
        version = parcel.readString()
        versionName = parcel.readString()
        webUrl = parcel.readString()
    }

    /**
     * Null fields are written too, so readString gives them back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appName)
        parcel.writeString(appType)
        parcel.writeString(creDate)
        parcel.writeString(creUserId)
        parcel.writeString(creUserName)
        parcel.writeString(downloadUrl)
        parcel.writeString(id)
        parcel.writeString(isForce)
        parcel.writeString(updDate)
        parcel.writeString(updUserId)
        parcel.writeString(updUserName)
        parcel.writeString(updateHead)
        parcel.writeString(updateLog)
        parcel.writeString(version)
        parcel.writeString(versionName)
        parcel.writeString(webUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks for when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<AppVersionBean> {
        override fun createFromParcel(parcel: Parcel): AppVersionBean {
            return AppVersionBean(parcel)
        }

        override fun newArray(size: Int): Array<AppVersionBean?> {
            return arrayOfNulls(size)
        }
    }
}
