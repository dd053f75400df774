/*
 * A request body pairing a new phone number with its new token, which getBean returns unchanged.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class BindPhoneNewBean(var newPhone:String ,var newToken:String):BaseRequestBean(){
    override fun getBean(): BaseRequestBean {
        return this
    }

}
