/*
 * Stores invoice details as a bean that is both a BaseRequest and a Parcelable. The parcel
 * constructor and writeToParcel move all seventeen string fields in the same alphabetical order,
 * and that order must match on both sides, because a Parcel returns values by position. Adding a
 * field therefore means adding it at the same place in both methods. CREATOR rebuilds an instance
 * through the parcel constructor.
 */
package com.bellarex.userlaundry.data

import android.os.Parcel
import android.os.Parcelable

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.base.BaseRequestBean

class MyInvoiceBean(): BaseRequestBean(), BaseRequest,Parcelable {
    var id: String? = null
    var userId: String? = null
    var invoiceRise: String? = null
    var dutyParagraph: String? = null
    var invoiceType: String? = null
    var bankOfDeposit: String? = null
    var bankAccount: String? = null
    var companyAddress: String? = null
    var companyTelephone: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var updDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var creDate: String? = null
    var email: String? = null
    var riseType: String? = null

    /**
     * Delegates to the no-argument constructor first, so the null initializers run and are then
     * overwritten by the values read from the parcel.
     */
    constructor(parcel: Parcel) : this() {
        bankAccount = parcel.readString()
        bankOfDeposit = parcel.readString()
        companyAddress = parcel.readString()
        companyTelephone = parcel.readString()
        creDate = parcel.readString()
        creUserId = parcel.readString()
        creUserName = parcel.readString()
        dutyParagraph = parcel.readString()
        email = parcel.readString()
        id = parcel.readString()
        invoiceRise = parcel.readString()
        invoiceType = parcel.readString()
        riseType = parcel.readString()
        updDate = parcel.readString()
        updUserId = parcel.readString()
        updUserName = parcel.readString()
        userId = parcel.readString()
    }

    /**
     * Returns the object itself, so the request and its bean are one instance, and a change made
     * through either one is seen by both.
     */
    override fun getBean(): BaseRequestBean {
        return this;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankAccount)
        parcel.writeString(bankOfDeposit)
        parcel.writeString(companyAddress)
        parcel.writeString(companyTelephone)
        parcel.writeString(creDate)
        parcel.writeString(creUserId)
        parcel.writeString(creUserName)
        parcel.writeString(dutyParagraph)
        parcel.writeString(email)
        parcel.writeString(id)
        parcel.writeString(invoiceRise)
        parcel.writeString(invoiceType)
        parcel.writeString(riseType)
        parcel.writeString(updDate)
        parcel.writeString(updUserId)
        parcel.writeString(updUserName)
        parcel.writeString(userId)
    }

    /**
     * Zero means the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Creator through a static field named CREATOR, which naming the companion
     * object this way provides.
     */
    companion object CREATOR : Parcelable.Creator<MyInvoiceBean> {
        override fun createFromParcel(parcel: Parcel): MyInvoiceBean {
            return MyInvoiceBean(parcel)
        }

        /**
         * The array comes back filled with nulls, ready for the Parcelable machinery to populate.
         */
        override fun newArray(size: Int): Array<MyInvoiceBean?> {
            return arrayOfNulls(size)
        }
    }
}
