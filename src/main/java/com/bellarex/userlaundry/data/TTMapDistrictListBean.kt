/*
 * Describes one district entry from a map district list: code, names, index pair, coordinates and
 * a client-side child flag.
 */
package com.bellarex.userlaundry.data

import chihane.jdaddressselector.model.Location
import com.bellarex.userlaundry.base.BaseRequest

class TTMapDistrictListBean: BaseRequest {
    /**
     * cidx : [0,0]
     * id : 110101
     * name : 东城区
     * location : {"lng":116.41669,"lat":39.929986}
     * fullname : 北京市,东城区
     */
    var id: String? = null
    var name: String? = null
    var fullname: String? = null
    /**
     * Two-element index, as in the sample [0,0]; null when absent.
     */
    var cidx: Array<Int>? = null
    /**自定义是否有子节点**/
    var haveNext: Boolean = false
    var location: Location? = null
}
