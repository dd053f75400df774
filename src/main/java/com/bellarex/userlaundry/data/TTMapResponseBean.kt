package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest
import com.bellarex.userlaundry.data.response.TTMapListBean

/**
 * {
 * "status": 0,
 * "message": "Success",
 * "count": 4,
 * "data": [
 *      {
 *      "lat": 39.8499378,
 *      "lng": 116.4080615,
 *      "name": "地铁四惠",
 *      "formatted_address": "北京市通州区中仓街梨园分公司（近地铁四惠站A口）"
 *      "category": "",
 *      "telephone": "",
 *      "ad_info": {
 *           "adcode": "110112"
 *      },
 *      "_distance": 0
 *      },
 *      {
 *      "lat": 39.846143,
 *      "lng": 116.402614,
 *      "name": "地铁传媒大学",
 *      "formatted_address": "北京市通州区梨园中仓街道梨园公共服务中心(近北京电影学院)"
 *      "category": "北京电影学院",
 *      "telephone": "",
 *      "ad_info": {
 *           "adcode": "110112"
 *      },
 *     "_distance": 0
 *      }
 *  ]
 * }
 */
class TTMapResponseBean: BaseRequest {
    /**
     * status : 0
     * message : Success
     * count : 4
     * data : [{"lat":39.8499378,"lng":116.4080615,"name":"地铁四惠","formatted_address":"北京市通州区中仓街梨园分公司（近地铁四惠站A口）","category":"","telephone":"","ad_info":{"adcode":"110112"},"_distance":0},{"lat":39.846143,"lng":116.402614,"name":"地铁传媒大学","formatted_address":"北京市通州区梨园中仓街道梨园公共服务中心(近北京电影学院)","category":"北京电影学院","telephone":"","ad_info":{"adcode":"110112"},"_distance":0},{"lat":39.939988,"lng":116.210699,"name":"地铁北京西站","formatted_address":"北京市丰台区莲花池东路西客站南广场186号(北京西站出口)","category":"","telephone":"","ad_info":{"adcode":"110106"},"_distance":0},{"lat":39.850681,"lng":116.419081,"name":"地铁四惠东","formatted_address":"北京市通州区四惠地铁站d口北行20米(四惠桥以东约300米路北首层)(近地铁四惠东站D口150米)","category":"","telephone":"","ad_info":{"adcode":"110112"},"_distance":0}]
     */
    var status: Int? = 0
    /**
     * In the example, status 0 comes with the message "Success".
     */
    var message: String? = null
    /**
     * In the example, count is 4 and data holds four entries.
     */
    var count: Int? = 0
    /**
     * Starts as an empty list, so a missing data field leaves it empty.
     */
    var data: MutableList<TTMapListBean>? = mutableListOf()
}
