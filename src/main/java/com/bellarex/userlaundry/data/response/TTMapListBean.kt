/*
 * Holds one address-style entry (title, address, category, a nested location, and adcode,
 * province, city and district strings) and implements Parcelable so Android can pass it through a
 * Parcel. The Parcel constructor and writeToParcel form a pair, and CREATOR rebuilds instances by
 * calling that constructor.
 */
package com.bellarex.userlaundry.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.data.TTMapListLocationBean

class TTMapListBean() : BaseRequest, Parcelable {
    var title: String? = null
    var address: String? = null
    var category: String? = null
    var location: TTMapListLocationBean? = null

    var adcode: String? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field on
     * only one side shifts every later read. Strings written as null read back as null.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        address = parcel.readString()
        category = parcel.readString()
        // The nested bean's class loader lets the Parcel instantiate it; a null location reads
        // back as null.
        location = parcel.readParcelable(TTMapListLocationBean::class.java.classLoader)

        adcode = parcel.readString()
        province = parcel.readString()
        city = parcel.readString()
        district = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(address)
        parcel.writeString(category)
        parcel.writeParcelable(location, flags)

        parcel.writeString(adcode)
        parcel.writeString(province)
        parcel.writeString(city)
        parcel.writeString(district)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks for a static field named CREATOR. newArray returns nulls that the framework
     * fills.
     */
    companion object CREATOR : Parcelable.Creator<TTMapListBean> {
        override fun createFromParcel(parcel: Parcel): TTMapListBean {
            return TTMapListBean(parcel)
        }

        override fun newArray(size: Int): Array<TTMapListBean?> {
            return arrayOfNulls(size)
        }
    }
}
