/*
 * Holds one label record: its name, status, id, dates and four spare extend fields, each a
 * nullable String starting as null.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class AllTagReponseBean : BaseRequest {
    var creDate: String? = null

    var labelname: String? = null

    var extend3: String? = null

    var extend0: String? = null

    var extend1: String? = null

    var extend2: String? = null

    var updDate: String? = null

    var id: String? = null

    var status: String? = null
}
