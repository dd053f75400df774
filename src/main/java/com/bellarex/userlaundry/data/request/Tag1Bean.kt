/*
 * Request body with one non-null labelId, empty until set; getBean returns itself.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class Tag1Bean : BaseRequestBean() {

    var labelId: String = ""
    override fun getBean(): BaseRequestBean {return this }
}
