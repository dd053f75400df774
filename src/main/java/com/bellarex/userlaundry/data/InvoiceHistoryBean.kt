/*
 * Holds one invoice history record, made of 27 nullable strings and a nullable list of
 * AuditHistoryBean, and makes it Parcelable. writeToParcel writes the strings and then the list in
 * one fixed order. CREATOR.createFromParcel calls the Parcel constructor, which reads them back in
 * that same order. The two sequences must stay aligned field for field, since a Parcel stores no
 * names and a shifted read puts values into the wrong fields.
 */
package com.bellarex.userlaundry.data

import android.os.Parcel
import android.os.Parcelable

import com.bellarex.userlaundry.base.BaseRequest

/**
 * The empty primary constructor leaves every field at its null default, and the Parcel constructor
 * delegates to it before filling the fields.
 */
class InvoiceHistoryBean() : BaseRequest, Parcelable {
    var attachmentUrl: String? = null

    var bankAccount: String? = null

    var bankOfDeposit: String? = null

    var companyAddress: String? = null

    var companyTelephone: String? = null

    var creDate: String? = null

    var creUserId: String? = null

    var creUserName: String? = null

    var dutyParagraph: String? = null

    var email: String? = null

    var id: String? = null

    var initiationTime: String? = null

    var invoiceId: String? = null

    var invoicePrice: String? = null

    var invoiceRise: String? = null

    var invoiceType: String? = null

    var orderNum: String? = null

    var refusalReason: String? = null

    var relId: String? = null

    var riseType: String? = null

    var status: String? = null

    var type: String? = null

    var updDate: String? = null

    var updUserId: String? = null

    var updUserName: String? = null

    var userId: String? = null

    var userPhone: String? = null

    var auditHistorys: MutableList<AuditHistoryBean>? = null

    /**
     * Reads each value from the same position writeToParcel wrote it to. Adding, removing or
     * reordering a field must therefore be done in both places at once.
     */
    constructor(parcel: Parcel) : this() {
        attachmentUrl = parcel.readString()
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
        initiationTime = parcel.readString()
        invoiceId = parcel.readString()
        invoicePrice = parcel.readString()
        invoiceRise = parcel.readString()
        invoiceType = parcel.readString()
        orderNum = parcel.readString()
        refusalReason = parcel.readString()
        relId = parcel.readString()
        riseType = parcel.readString()
        status = parcel.readString()
        type = parcel.readString()
        updDate = parcel.readString()
        updUserId = parcel.readString()
        updUserName = parcel.readString()
        userId = parcel.readString()
        userPhone = parcel.readString()
        // a null list was written as null by writeList, so it may come back as null
        auditHistorys = parcel.readArrayList(AuditHistoryBean::class.java.classLoader) as MutableList<AuditHistoryBean>?
    }

    /**
     * The flags argument is ignored. The list goes last, after all 27 strings, which matches the
     * read order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(attachmentUrl)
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
        parcel.writeString(initiationTime)
        parcel.writeString(invoiceId)
        parcel.writeString(invoicePrice)
        parcel.writeString(invoiceRise)
        parcel.writeString(invoiceType)
        parcel.writeString(orderNum)
        parcel.writeString(refusalReason)
        parcel.writeString(relId)
        parcel.writeString(riseType)
        parcel.writeString(status)
        parcel.writeString(type)
        parcel.writeString(updDate)
        parcel.writeString(updUserId)
        parcel.writeString(updUserName)
        parcel.writeString(userId)
        parcel.writeString(userPhone)
        // writeList stores the size, or a null marker when the list is null, and then writes each
        // element through Parcel.writeValue.
        parcel.writeList(auditHistorys)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android finds it as the static CREATOR field on the class when it
     * unparcels an instance.
     */
    companion object CREATOR : Parcelable.Creator<InvoiceHistoryBean> {
        override fun createFromParcel(parcel: Parcel): InvoiceHistoryBean {
            return InvoiceHistoryBean(parcel)
        }

        /**
         * Returns empty slots that the caller fills when it unparcels an array of these objects.
         */
        override fun newArray(size: Int): Array<InvoiceHistoryBean?> {
            return arrayOfNulls(size)
        }
    }
}
