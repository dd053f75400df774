/*
 * Address record made of string fields that can be written into and rebuilt from an Android
 * Parcel. writeToParcel writes all 21 fields in a fixed order, and the Parcel constructor reads
 * them back in that same order. The CREATOR companion lets the framework call createFromParcel to
 * rebuild an instance and newArray to size arrays.
 */
package com.bellarex.userlaundry.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bellarex.userlaundry.base.BaseRequest

class AddressResponseBean() : BaseRequest, Parcelable {
    var addressee: String? = null
    var city: String? = null
    /**
     * Starts as a fixed country string instead of null; the Parcel constructor replaces it with
     * whatever was written.
     */
    var country = "中国"
    var county: String? = null
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var deliveryAddress: String? = null
    var gender: String? = null
    var houseNumber : String? = null
    var id: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var phone: String? = null
    var province: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var userId: String? = null
    var isdefault: String? = null
    /**
     * Defaults to "0", unlike most fields here, which start null.
     */
    var isSf: String = "0"

    /**
     * A Parcel stores values by position, not by name, so each readString must match the
     * writeString at the same position. Swapping the city and country reads, for example, would
     * put the written country text into city and the city text into country.
     */
    constructor(parcel: Parcel) : this() {
        addressee = parcel.readString()
        city = parcel.readString()
        country = parcel.readString()
        county = parcel.readString()
        creDate = parcel.readString()
        creUserId = parcel.readString()
        creUserName = parcel.readString()
        deliveryAddress = parcel.readString()
        gender = parcel.readString()
        houseNumber = parcel.readString()
        id = parcel.readString()
        latitude = parcel.readString()
        longitude = parcel.readString()
        phone = parcel.readString()
        province = parcel.readString()
        updDate = parcel.readString()
        updUserId = parcel.readString()
        updUserName = parcel.readString()
        userId = parcel.readString()
        isdefault = parcel.readString()
        isSf = parcel.readString()
    }

    /**
     * Any field added or reordered here must be added or reordered identically in the Parcel
     * constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addressee)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(county)
        parcel.writeString(creDate)
        parcel.writeString(creUserId)
        parcel.writeString(creUserName)
        parcel.writeString(deliveryAddress)
        parcel.writeString(gender)
        parcel.writeString(houseNumber)
        parcel.writeString(id)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(phone)
        parcel.writeString(province)
        parcel.writeString(updDate)
        parcel.writeString(updUserId)
        parcel.writeString(updUserName)
        parcel.writeString(userId)
        parcel.writeString(isdefault)
        parcel.writeString(isSf)
    }

    /**
     * Returns 0 because every field is a plain string and none holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
     * mechanism looks up when it rebuilds this class.
     */
    companion object CREATOR : Parcelable.Creator<AddressResponseBean> {
        override fun createFromParcel(parcel: Parcel): AddressResponseBean {
            return AddressResponseBean(parcel)
        }

        /**
         * Returns a null-filled array of the requested size, for the framework to fill with
         * rebuilt instances.
         */
        override fun newArray(size: Int): Array<AddressResponseBean?> {
            return arrayOfNulls(size)
        }
    }

}
