/*
 * Holds one audit history entry: the action taken, when it happened, the audit type, a related id,
 * remarks, and creation and update details. It implements Parcelable by hand, writing its twelve
 * string fields in a fixed sequence and reading them back in that same sequence.
 */
package com.bellarex.userlaundry.data

import android.os.Parcel
import android.os.Parcelable

import com.bellarex.userlaundry.base.BaseRequest

class AuditHistoryBean : BaseRequest, Parcelable {


    /**
     * 操作名称
     */
    var action: String? = null
    /**
     * 操作时间
     */
    var actionTime: String? = null
    /**
     * 审核类型
     */
    var auditType: String? = null
    /**
     * 创建日期
     */
    var creDate: String? = null
    /**
     * 创建人ID
     */
    var creUserId: String? = null
    /**
     * 创建人账号名
     */
    var creUserName: String? = null
    /**
     * ID
     */
    var id: String? = null
    /**
     * 关联ID
     */
    var relId: String? = null
    /**
     * 描述
     */
    var remarks: String? = null
    /**
     * 更新日期
     */
    var updDate: String? = null
    /**
     * 更新人ID
     */
    var updUserId: String? = null
    /**
     * 更新人账号
     */
    var updUserName: String? = null

    /**
     * Creates an empty entry for callers and is the target that the parcel constructor delegates
     * to.
     */
    constructor()

    /**
     * The order here must match writeToParcel field for field. If relId and remarks were read in
     * swapped order, each would hold the other's text.
     */
    constructor(parcel: Parcel) : this() {
        action = parcel.readString()
        actionTime = parcel.readString()
        auditType = parcel.readString()
        creDate = parcel.readString()
        creUserId = parcel.readString()
        creUserName = parcel.readString()
        id = parcel.readString()
        relId = parcel.readString()
        remarks = parcel.readString()
        updDate = parcel.readString()
        updUserId = parcel.readString()
        updUserName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeString(actionTime)
        parcel.writeString(auditType)
        parcel.writeString(creDate)
        parcel.writeString(creUserId)
        parcel.writeString(creUserName)
        parcel.writeString(id)
        parcel.writeString(relId)
        parcel.writeString(remarks)
        parcel.writeString(updDate)
        parcel.writeString(updUserId)
        parcel.writeString(updUserName)
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuditHistoryBean> {
        override fun createFromParcel(parcel: Parcel): AuditHistoryBean {
            return AuditHistoryBean(parcel)
        }

        /**
         * Gives Android an array of the requested size, with every slot null, to fill with
         * entries.
         */
        override fun newArray(size: Int): Array<AuditHistoryBean?> {
            return arrayOfNulls(size)
        }
    }
}
