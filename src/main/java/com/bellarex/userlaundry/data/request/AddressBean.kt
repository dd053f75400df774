/*
 * Holds one delivery address as nullable string fields, serves it as a request body through
 * getBean, and lets Android components pass it between each other as a Parcelable. The parcel
 * constructor must read the thirteen fields in exactly the order writeToParcel writes them, so any
 * field that is added, removed or moved must change in both lists together.
 */
package com.bellarex.userlaundry.data.request

import android.os.Parcel
import android.os.Parcelable

import com.bellarex.userlaundry.base.BaseRequestBean

class  AddressBean : BaseRequestBean,Parcelable {
    var isdefault: String? = null
    var country: String? = null
    var province: String? = null
    var city: String? = null
    var county: String? = null
    var street: String? = null         //街道
    var deliveryAddress: String? = null //详细配送地址
    var houseNumber: String? = null
    var addressee: String? = null
    var gender: String? = null
    var phone: String? = null
    /**
     * Null values, including missing coordinates, survive a parcel round trip because writeString
     * and readString both carry null.
     */
    var latitude: String? = null
    var longitude: String? = null

    constructor() : super()

    override fun getBean(): BaseRequestBean {
        return this
    }

    /**
     * Every field is a string, so reading in the wrong order would not fail but would silently
     * shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        isdefault = parcel.readString()
        country = parcel.readString()
        province = parcel.readString()
        city = parcel.readString()
        county = parcel.readString()
        street = parcel.readString()
        deliveryAddress = parcel.readString()
        houseNumber = parcel.readString()
        addressee = parcel.readString()
        gender = parcel.readString()
        phone = parcel.readString()
        latitude = parcel.readString()
        longitude = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(isdefault)
        parcel.writeString(country)
        parcel.writeString(province)
        parcel.writeString(city)
        parcel.writeString(county)
        parcel.writeString(street)
        parcel.writeString(deliveryAddress)
        parcel.writeString(houseNumber)
        parcel.writeString(addressee)
        parcel.writeString(gender)
        parcel.writeString(phone)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that the Android parcel framework finds it as the static CREATOR field when
     * it rebuilds an AddressBean.
     */
    companion object CREATOR : Parcelable.Creator<AddressBean> {
        override fun createFromParcel(parcel: Parcel): AddressBean {
            return AddressBean(parcel)
        }

        /**
         * Entries start as null until the framework fills them.
         */
        override fun newArray(size: Int): Array<AddressBean?> {
            return arrayOfNulls(size)
        }
    }
}
