/*
 * Holds one advertisement record: audit fields, an image and a web address, four extend slots and
 * a status, all as nullable strings that default to null.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class GuangGaoBean : BaseRequest {
    var id: String? = null
    var creDate: String? = null//创建日期
    var creUserId: String? = null//创建人ID
    var creUserName: String? = null//创建人姓名
    var updDate: String? = null//修改日期
    var updUserId: String? = null//修改人ID
    var updUserName: String? = null//修改人姓名
    var image: String? = null//广告图片
    var webUrl: String? = null//地址
    var extend0: String? = null
    var extend1: String? = null
    var extend2: String? = null
    var extend3: String? = null
    var status: String? = null//状态
}
