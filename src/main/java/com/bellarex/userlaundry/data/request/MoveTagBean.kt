/*
 * Request body that sends image-label positions as a list of MoveTagListBean items, which starts
 * empty.
 */
package com.bellarex.userlaundry.data.request

import com.bellarex.userlaundry.base.BaseRequestBean

class MoveTagBean : BaseRequestBean() {
    override fun getBean(): BaseRequestBean {
        return this
    }

    var imgLabelWzList: MutableList<MoveTagListBean> = ArrayList<MoveTagListBean>()
}
