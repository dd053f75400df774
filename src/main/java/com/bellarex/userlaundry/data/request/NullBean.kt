/*
 * Request bean with no fields of its own; getBean returns this same instance.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class NullBean :BaseRequestBean(){
    override fun getBean(): BaseRequestBean {
        return this
    }
}
