/*
 * Describes one wardrobe picture shown as a banner item: image URL, owner and audit fields, string
 * flags for delete, factory and top state, a Boolean for the add-entry placeholder, and its
 * labels.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.util.logutil.LogUtils
import com.stx.xhb.xbanner.entity.SimpleBannerInfo

class WardrobePicReponseBean : SimpleBannerInfo(), BaseRequest {

    /**
     * Logs imgUrl, then returns a constant string, so the result never depends on any field.
     */
    override fun getXBannerUrl(): Any {

        LogUtils.d("展示图片  =  = " + imgUrl)

        return "测试测试"
    }

    var creDate: String? = null
    var creUserId: String? = null
    var creUserName: String? = null
    var extend0: String? = null
    var extend1: String? = null
    var extend2: String? = null
    var extend3: String? = null
    var id: String? = null
    var imgUrl: String? = null
    /**
     * The JvmName renames stop the property's generated isAdd()/setAdd() from clashing with the
     * explicit methods of the same JVM signature below.
     */
    @get:JvmName("getAddFlag") @set:JvmName("setAddFlag") var isAdd: Boolean = false
    /**
     * isDel and isFactory are read or written only through the isX()/setX() methods below.
     * isDel, isFactory and isTop hold nullable strings, while isAdd is a Boolean that starts
     * false.
     */
    private var isDel: String? = null
    private var isFactory: String? = null
    /**
     * Renamed for the same reason as isAdd, since a public isTop property would generate
     * isTop()/setTop().
     */
    @get:JvmName("getTopFlag") @set:JvmName("setTopFlag") var isTop: String? = null
    var updDate: String? = null
    var updUserId: String? = null
    var updUserName: String? = null
    var userId: String? = null
    var wardrobeId: String? = null
    //标签List
    var wardrobeLabels: MutableList<WardrobeLableReponseBean> = ArrayList<WardrobeLableReponseBean>()

    //标识改衣服是否删除
    fun isDel(): String? {
        return isDel
    }

    fun setDel(del: String?) {
        isDel = del
    }

    fun isFactory(): String? {
        return isFactory
    }

    fun setFactory(factory: String?) {
        isFactory = factory
    }

    fun isTop(): String? {
        return isTop
    }

    fun setTop(top: String?) {
        isTop = top
    }

    //用于判断是否为 + 号衣柜的标识位
    fun isAdd(): Boolean {
        return isAdd
    }

    fun setAdd(add: Boolean) {
        isAdd = add
    }
}
