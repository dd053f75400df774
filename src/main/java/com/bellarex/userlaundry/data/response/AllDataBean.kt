/*
 * Holds one entry of a nested data set (codes, names, price, wardrobe entries, child entries of
 * the same type, labels) and lets it be copied or passed between Android components. clone makes a
 * shallow field copy, then gives the copy its own sonList and wardrobeList. The Parcel constructor
 * must read fields in the same order that writeToParcel writes them. The CREATOR companion calls
 * that constructor, and does so recursively for each nested child in sonList.
 */
package com.bellarex.userlaundry.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.data.MyWardrobeReponseBean

class AllDataBean() : BaseRequest,Parcelable,Cloneable{

    /**
     * Object.clone copies every field by reference. The two list clones below stop adds and
     * removals on the copy from reaching this object's lists, but the elements inside stay shared,
     * and labelList stays the same list in both objects.
     */
    public override fun clone(): AllDataBean {
        val clone = super.clone() as AllDataBean
        clone.sonList = clone.sonList.clone() as ArrayList<AllDataBean>
        clone.wardrobeList = clone.wardrobeList.clone() as ArrayList<MyWardrobeReponseBean>
        clone.select_card = this.select_card
        return clone
    }
    var wardrobeNum = 0
    var select_card = false
    var select_vip_card = false
    var select_year_card = false

    var id: String? = null
    var size = 0
    var code: String? = null
    var name: String? = null
    var parentCode: String? = null
    var parentName: String? = null
    var status: String? = null
        get() = field
    var price: String? = null
        get() {
            // This removes every ".00" substring, so "25.00" reads as "25", and a null field reads
            // as "" rather than null.
            return if(field!=null) field.toString().replace(".00","")
            else ""
        }
    var img: String? = null
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var cleaningunit: String? = null // 单位参数
    // 衣柜 参数
    var wardrobeList: ArrayList<MyWardrobeReponseBean> = ArrayList()
    var sonList: ArrayList<AllDataBean> = ArrayList()
    var labelList: ArrayList<LabelBean> = ArrayList()

    /**
     * This read order must match writeToParcel field for field, or later values land in the wrong
     * properties. select_vip_card and select_year_card are not read here, so they come back false.
     */
    constructor(parcel: Parcel) : this() {
        wardrobeNum = parcel.readInt()
        id = parcel.readString()
        size = parcel.readInt()
        code = parcel.readString()
        name = parcel.readString()
        parentCode = parcel.readString()
        parentName = parcel.readString()
        status = parcel.readString()
        price = parcel.readString()
        img = parcel.readString()
        creDate = parcel.readString()
        creUserId = parcel.readString()
        creUserName = parcel.readString()
        updDate = parcel.readString()
        updUserId = parcel.readString()
        updUserName = parcel.readString()
        cleaningunit = parcel.readString()
        // The boolean is carried as a byte, where 1 means true and 0 means false.
        select_card = parcel.readByte() != 0.toByte()
        parcel.readTypedList(wardrobeList, MyWardrobeReponseBean.CREATOR)
        // Each child is rebuilt through CREATOR, so nesting of any depth is restored.
        parcel.readTypedList(sonList, AllDataBean.CREATOR)
        parcel.readTypedList(labelList, LabelBean.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(wardrobeNum)
        parcel.writeString(id)
        parcel.writeInt(size)
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(parentCode)
        parcel.writeString(parentName)
        parcel.writeString(status)
        // This goes through the getter, so a null price is written as "" and "25.00" as "25".
        parcel.writeString(price)
        parcel.writeString(img)
        parcel.writeString(creDate)
        parcel.writeString(creUserId)
        parcel.writeString(creUserName)
        parcel.writeString(updDate)
        parcel.writeString(updUserId)
        parcel.writeString(updUserName)
        parcel.writeString(cleaningunit)
        parcel.writeByte(if (select_card) 1 else 0)
        parcel.writeTypedList(wardrobeList)
        parcel.writeTypedList(sonList)
        parcel.writeTypedList(labelList)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AllDataBean> {
        override fun createFromParcel(parcel: Parcel): AllDataBean {
            return AllDataBean(parcel)
        }

        override fun newArray(size: Int): Array<AllDataBean?> {
            return arrayOfNulls(size)
        }
    }

}
