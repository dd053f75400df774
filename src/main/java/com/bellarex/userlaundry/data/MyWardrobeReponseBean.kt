/*
 * Represents one wardrobe garment: its cleaning category, image, status, audit fields, a label
 * list and a boolean isSelect. It can be passed between Android components as a Parcelable.
 * writeToParcel writes the twelve strings, then the flag as a byte, then the labels, and the
 * Parcel constructor reads them back in exactly that order. clone returns a copy with its own
 * label list, so adding to or removing from one item's labels does not change the other's.
 */
package com.bellarex.userlaundry.data

import android.os.Parcel
import android.os.Parcelable

import com.bellarex.userlaundry.base.BaseRequest

class MyWardrobeReponseBean() : BaseRequest, Parcelable, Cloneable {
    var clothesLabels: MutableList<TagReponseBean> = mutableListOf()
    var cleaningCategoryCode: String? = null
    var cleaningCategoryName: String? = null
    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var id: String? = null//衣服ID
    var img: String? = null
    var status: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var userId: String? = null//用户ID
    /**
     * Written to the parcel and copied by clone just like the data fields.
     */
    var isSelect:Boolean = false
    public override fun clone(): MyWardrobeReponseBean {
        // 调用父类的clone()方法，实现浅拷贝
        val object1 = super.clone() as MyWardrobeReponseBean
        // 浅拷贝共用同一个列表，先换成新列表
        object1.clothesLabels = mutableListOf()
        //标签数据逐个克隆
        clothesLabels.forEach {
            object1.clothesLabels.add(it.clone())
        }
        // Object.clone already copied the String fields and isSelect, and Strings cannot be
        // changed, so only the label list needed replacing.
        return object1
    }

    /**
     * The reads must follow writeToParcel's order and types exactly; a mismatch would shift every
     * later value. Calling this() first runs the field initializers, so clothesLabels is already
     * an empty list.
     */
    constructor(parcel: Parcel) : this() {
        cleaningCategoryCode = parcel.readString()
        cleaningCategoryName = parcel.readString()
        creDate = parcel.readString()
        creUserId = parcel.readString()
        creUserName = parcel.readString()
        id = parcel.readString()
        img = parcel.readString()
        status = parcel.readString()
        updDate = parcel.readString()
        updUserId = parcel.readString()
        updUserName = parcel.readString()
        userId = parcel.readString()
        // One byte per flag: 1 for true, 0 for false, matching writeByte below.
        isSelect = parcel.readByte() != 0.toByte()
        // Appends the labels into the list created by this(), using TagReponseBean's own CREATOR
        // for each entry.
        parcel.readTypedList(clothesLabels, TagReponseBean.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cleaningCategoryCode)
        parcel.writeString(cleaningCategoryName)
        parcel.writeString(creDate)
        parcel.writeString(creUserId)
        parcel.writeString(creUserName)
        parcel.writeString(id)
        parcel.writeString(img)
        parcel.writeString(status)
        parcel.writeString(updDate)
        parcel.writeString(updUserId)
        parcel.writeString(updUserName)
        parcel.writeString(userId)
        parcel.writeByte(if (isSelect) 1 else 0)
        // Written last, so it must also be read last in the Parcel constructor.
        parcel.writeTypedList(clothesLabels)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class a static CREATOR field, which Android looks up
     * to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MyWardrobeReponseBean> {
        override fun createFromParcel(parcel: Parcel): MyWardrobeReponseBean {
            return MyWardrobeReponseBean(parcel)
        }

        /**
         * Returns an array of the requested length with every slot null.
         */
        override fun newArray(size: Int): Array<MyWardrobeReponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
