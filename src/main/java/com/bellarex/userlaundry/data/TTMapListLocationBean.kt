/*
 * Carries a latitude and longitude pair as strings and makes it Parcelable so it can travel in an
 * Intent or Bundle.
 */
package com.bellarex.userlaundry.data

import android.os.Parcel
import android.os.Parcelable
import com.bellarex.userlaundry.base.BaseRequest

class TTMapListLocationBean(): BaseRequest, Parcelable {
    var lat: String? = null
    var lng: String? = null

    /**
     * Reads lat then lng, matching writeToParcel; changing either order would swap the two values.
     */
    constructor(parcel: Parcel) : this() {
        lat = parcel.readString()
        lng = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lat)
        parcel.writeString(lng)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TTMapListLocationBean> {
        override fun createFromParcel(parcel: Parcel): TTMapListLocationBean {
            return TTMapListLocationBean(parcel)
        }

        override fun newArray(size: Int): Array<TTMapListLocationBean?> {
            return arrayOfNulls(size)
        }
    }
}
