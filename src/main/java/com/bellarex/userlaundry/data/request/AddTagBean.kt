/*
 * Request bean carrying one label name; getBean hands back this same instance.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

/**
 * @ Des:衣橱标签
 */
class   AddTagBean( var labelName: String): BaseRequestBean(){
    override fun getBean(): BaseRequestBean {
        return this
    }

}
