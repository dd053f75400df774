/*
 * Holds one label record as nullable strings and makes it Parcelable and Cloneable. The parcel
 * constructor reads the fields in exactly the order that writeToParcel writes them, and CREATOR
 * builds new instances through that constructor. Any field added or moved must therefore change in
 * both lists together.
 */
package com.bellarex.userlaundry.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bellarex.userlaundry.base.BaseRequest

class LabelBean() : BaseRequest, Parcelable, Cloneable {
    var id: String? = null
    var creDate: String? = null//创建日期
    var creUserId: String? = null//创建人ID
    var creUserName: String? = null//创建人姓名
    var updDate: String? = null//修改日期
    var updUserId: String? = null//修改人ID
    var updUserName: String? = null//修改人姓名

    var extend0: String? = null
    var extend1: String? = null
    var extend2: String? = null
    var extend3: String? = null

    var labelName: String? = null
    var labelRange: String? = null
    var status: String? = null
    /**
     * Copies field by field through Object.clone, so the copy shares the same String objects,
     * which cannot change; callers must cast the returned Any back to LabelBean.
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Reads the fields in name order, creDate through updUserName, to match writeToParcel.
     * readString gives back null where writeString wrote null, so unset fields stay null after the
     * round trip.
     */
    constructor(parcel: Parcel) : this() {
        creDate = parcel.readString()
        creUserId = parcel.readString()
        creUserName = parcel.readString()
        extend0 = parcel.readString()
        extend1 = parcel.readString()
        extend2 = parcel.readString()
        extend3 = parcel.readString()
        id = parcel.readString()
        labelName = parcel.readString()
        labelRange = parcel.readString()
        status = parcel.readString()
        updDate = parcel.readString()
        updUserId = parcel.readString()
        updUserName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(creDate)
        parcel.writeString(creUserId)
        parcel.writeString(creUserName)
        parcel.writeString(extend0)
        parcel.writeString(extend1)
        parcel.writeString(extend2)
        parcel.writeString(extend3)
        parcel.writeString(id)
        parcel.writeString(labelName)
        parcel.writeString(labelRange)
        parcel.writeString(status)
        parcel.writeString(updDate)
        parcel.writeString(updUserId)
        parcel.writeString(updUserName)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LabelBean> {
        override fun createFromParcel(parcel: Parcel): LabelBean {
            return LabelBean(parcel)
        }

        /**
         * Returns an array of the given size, filled with nulls, for the Parcel framework to fill
         * in.
         */
        override fun newArray(size: Int): Array<LabelBean?> {
            return arrayOfNulls(size)
        }
    }
}
