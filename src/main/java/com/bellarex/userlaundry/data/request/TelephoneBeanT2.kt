/*
 * One named phone entry for a request; both fields start empty rather than null.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class TelephoneBeanT2 : BaseRequestBean() {
    var phoneName: String = ""
    var phone: String = ""
    override fun getBean(): BaseRequestBean {
        return this

    }
}
