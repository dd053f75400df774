/*
 * Request body pairing a phone number with an SMS template code; getBean returns this instance.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class SendSMSBean(
    var phone: String
    , var smsTemplateCode: String
) : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }
}
