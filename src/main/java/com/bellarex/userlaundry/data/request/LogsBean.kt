/*
 * Request body that batches LogsListBean entries in one mutable list, which starts empty and
 * cannot be null.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class LogsBean:BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }

    var logs: MutableList<LogsListBean> = ArrayList<LogsListBean>()
}
