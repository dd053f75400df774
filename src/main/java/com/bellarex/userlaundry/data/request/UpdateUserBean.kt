/*
 * Profile update request whose five fields are all nullable and start null; each stays null unless
 * a caller sets it.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class UpdateUserBean : BaseRequestBean() {

     var email: String? = null
     var headPortrait: String? = null
     var nickName: String? = null
     var sex: String? = null
     var birthday : String? = null

    override fun getBean(): BaseRequestBean {
        return this

    }
}
