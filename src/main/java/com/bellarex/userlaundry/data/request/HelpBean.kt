/*
 * Request body for a help call whose only field, type, starts as the feedback value.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class HelpBean:BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }

    // 默认 “FEEDBACK_TYPE” 用户反馈
    var type = "FEEDBACK_TYPE"
}
