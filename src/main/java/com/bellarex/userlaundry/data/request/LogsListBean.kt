/*
 * One log entry sent inside LogsBean.logs; getBean returns this same instance.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class LogsListBean:BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }

    /**
     * Every new entry gets appType "2" unless it is changed; all other fields stay null until set.
     */
    var appType:String="2"

    var creDate: String? = null

    var extend0: String? = null

    var extend1: String? = null

    var extend2: String? = null

    var extend3: String? = null

    var logContent: String? = null

    var logType: String? = null

    var logUrl: String? = null

    var userId: String? = null

}
