/*
 * Wraps a list of TelephoneBeanT1 as one request body; getBean returns this instance.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class ReadContactsBean(var mutableList: MutableList<TelephoneBeanT1>) : BaseRequestBean() {

    override fun getBean(): BaseRequestBean {
        return this
    }
}
