/*
 * Wraps a district query reply: status code, message, total count, and results grouped as nested
 * lists of district entries.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class TTMapDistrictResponseBean:BaseRequest {
    /**
     * status : 0
     * message : query ok
     * result : [[{"cidx":[0,0],"id":"110101","name":"东城区","location":{"lng":116.41669,"lat":39.929986},"fullname":"北京市,东城区"},{"cidx":[0,1],"id":"110102","name":"西城区","location":{"lng":116.36663,"lat":39.912235},"fullname":"北京市,西城区"}]]
     * count : 16
     */
    var status: Int? = 0
    var message: String? = null
    var count: Int? = 0
    /**
     * Each inner list is one group of districts; in the sample, result[0] holds the first two
     * districts.
     */
    var result: List<MutableList<TTMapDistrictListBean>>? = mutableListOf()
}
