/*
 * Request bean pairing a wardrobe id with an image URL; getBean returns itself.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

/**
 * @ Des:衣橱图片
 */
class AddWImageBean(
    var wardrobeId: String,
    var imgUrl: String
): BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }

}
