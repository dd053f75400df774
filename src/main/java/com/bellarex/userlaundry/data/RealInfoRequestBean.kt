/*
 * Carries the nullable string fields of a real-name record and lets it cross Android component
 * boundaries as a Parcelable. The secondary constructor rebuilds an instance by reading strings
 * from a Parcel, `writeToParcel` writes them, and the `CREATOR` companion is how the framework
 * reaches that constructor. Reads and writes rely on position alone, so the two field lists must
 * stay in the same order.
 */
package com.bellarex.userlaundry.data

import android.os.Parcel
import android.os.Parcelable

import com.bellarex.userlaundry.base.BaseRequest

class RealInfoRequestBean() : BaseRequest, Parcelable {

    var authTime: String? = null
    var counterPhoto: String? = null
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var frontPhoto: String? = null
    var fullName: String? = null
    var id: String? = null
    var idNumber: String? = null
    var status: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var userId: String? = null

    /**
     * Reads the fourteen strings in exactly the order `writeToParcel` writes them; inserting a
     * field in only one place shifts every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        authTime = parcel.readString()
        counterPhoto = parcel.readString()
        creDate = parcel.readString()
        creUserId = parcel.readString()
        creUserName = parcel.readString()
        frontPhoto = parcel.readString()
        fullName = parcel.readString()
        id = parcel.readString()
        idNumber = parcel.readString()
        status = parcel.readString()
        updDate = parcel.readString()
        updUserId = parcel.readString()
        updUserName = parcel.readString()
        userId = parcel.readString()
    }

    /**
     * Any of these values may be null; `writeString` writes null as a null marker, and
     * `readString` turns it back into null on the other side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authTime)
        parcel.writeString(counterPhoto)
        parcel.writeString(creDate)
        parcel.writeString(creUserId)
        parcel.writeString(creUserName)
        parcel.writeString(frontPhoto)
        parcel.writeString(fullName)
        parcel.writeString(id)
        parcel.writeString(idNumber)
        parcel.writeString(status)
        parcel.writeString(updDate)
        parcel.writeString(updUserId)
        parcel.writeString(updUserName)
        parcel.writeString(userId)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be a companion named `CREATOR` so the framework can find it when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<RealInfoRequestBean> {
        override fun createFromParcel(parcel: Parcel): RealInfoRequestBean {
            return RealInfoRequestBean(parcel)
        }

        /**
         * The framework fills the null slots afterwards.
         */
        override fun newArray(size: Int): Array<RealInfoRequestBean?> {
            return arrayOfNulls(size)
        }
    }
}
