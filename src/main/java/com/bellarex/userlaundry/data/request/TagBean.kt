/*
 * Request body that carries a label name, with labelId starting as an empty string.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

data class TagBean(
    var labelName: String
) : BaseRequestBean() {
    var labelId = ""

    override fun getBean(): BaseRequestBean {
        return this
    }
}
