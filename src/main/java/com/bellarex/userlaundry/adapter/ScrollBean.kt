/*
 * Models rows for a sectioned list: a ScrollBean is either a header, built with a title and
 * fatherCode, or an item that wraps a ScrollItemBean held in the inherited t field. ScrollItemBean
 * carries an item's text, type, parent id, its AllDataBean and its wardrobe data, and can be
 * written to and read back from a Parcel. Both classes can be copied through clone, and each level
 * also copies the one below it.
 */
package com.bellarex.userlaundry.adapter

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.SectionEntity
import com.bellarex.userlaundry.data.MyWardrobeReponseBean
import com.bellarex.userlaundry.data.response.AllDataBean

class ScrollBean : SectionEntity<ScrollBean.ScrollItemBean>, Cloneable {
    var fatherCode: String? = null
    var size: String? = null
    var money: String? = null
    var cleaningunit: String? = null

    constructor(isHeader: Boolean, header: String, fatherCode: String) : super(isHeader, header) {
        this.fatherCode = fatherCode
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): ScrollBean {
        // super.clone copies fields shallowly, so t is cloned separately; without that, the copy
        // and the original would share one item and changes to either would show in both.
        val clone = super.clone() as ScrollBean
        clone.t = t?.clone()
        return clone
    }

    constructor(bean: ScrollItemBean) : super(bean)
    class ScrollItemBean : Parcelable, Cloneable {
        public override fun clone(): ScrollItemBean {
            val clone = super.clone() as ScrollItemBean
            clone.bean = bean!!.clone()
            return clone
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The Parcel constructor reads these five values back in the same order, so both lists
            // must change together.
            parcel.writeString(text)
            parcel.writeString(type)
            parcel.writeString(fatherId)
            parcel.writeParcelable(bean, flags)
            parcel.writeParcelable(myWardrobes, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ScrollItemBean> {
            override fun createFromParcel(parcel: Parcel): ScrollItemBean {
                return ScrollItemBean(parcel)
            }

            override fun newArray(size: Int): Array<ScrollItemBean?> {
                return arrayOfNulls(size)
            }
        }

        var leftPosition: Int = 0
        var position: Int = 0
        var text: String? = null
        var type: String? = null
        var fatherId: String? = null
        var bean: AllDataBean? = null
        var myWardrobes: MyWardrobeReponseBean? = null

        constructor()
        constructor(parcel: Parcel) : this() {
            text = parcel.readString()
            type = parcel.readString()
            fatherId = parcel.readString()
            bean = parcel.readParcelable(AllDataBean::class.java.classLoader)
            myWardrobes = parcel.readParcelable(MyWardrobeReponseBean::class.java.classLoader)
        }
    }
}
