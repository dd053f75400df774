/*
 * Holds one selectable explanation line: its text, selection state and flag.
 */
package com.bellarex.userlaundry.data

import com.bellarex.userlaundry.base.BaseRequest

class YearExplainBean : BaseRequest {
    var select //是否选中
        = false
    var flag = 0 //显示那个作为选择的标识

    var text: String? = null
}
