/*
 * Request bean holding an optional list of TelephoneBeanT2 entries, null until set.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class TelephoneBeanT1 : BaseRequestBean() {
    var telephones: List<TelephoneBeanT2>? = null

    override fun getBean(): BaseRequestBean {
        return this

    }
}
