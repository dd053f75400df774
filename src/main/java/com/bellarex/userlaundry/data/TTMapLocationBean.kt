/*
 * Holds a latitude and longitude as nullable strings, without Parcelable support.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

/**
 * @Description: 数据模型
 */
class TTMapLocationBean: BaseRequest {
    var lat: String? = null
    var lng: String? = null
}
