/*
 * Models a tag record with creator and updater audit fields. It can be sent through a Parcel and
 * copied with clone. The parcel constructor and writeToParcel move the same ten string fields in
 * the same order.
 */
package com.bellarex.userlaundry.data

import android.os.Parcel
import android.os.Parcelable
import com.bellarex.userlaundry.base.BaseRequest

class TagReponseBean(): BaseRequest,Parcelable,Cloneable {
    var endRow: String? = null
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var id: String? = null
    var name: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var userId: String? = null
    /**
     * Not written to or read from the Parcel, so an unparcelled copy always has false here.
     */
    var isNew = false

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): TagReponseBean {
        return super.clone() as TagReponseBean
    }

    /**
     * Field order must mirror writeToParcel exactly, or values land in the wrong properties.
     */
    constructor(parcel: Parcel) : this() {
        endRow = parcel.readString()
        creDate = parcel.readString()
        creUserId = parcel.readString()
        creUserName = parcel.readString()
        id = parcel.readString()
        name = parcel.readString()
        updDate = parcel.readString()
        updUserId = parcel.readString()
        updUserName = parcel.readString()
        userId = parcel.readString()
    }

    /**
     * Writes all ten strings, nulls included, but skips isNew.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(endRow)
        parcel.writeString(creDate)
        parcel.writeString(creUserId)
        parcel.writeString(creUserName)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(updDate)
        parcel.writeString(updUserId)
        parcel.writeString(updUserName)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TagReponseBean> {
        override fun createFromParcel(parcel: Parcel): TagReponseBean {
            return TagReponseBean(parcel)
        }

        override fun newArray(size: Int): Array<TagReponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
