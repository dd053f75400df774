package com.bellarex.userlaundry.data.bean

import com.contrarywind.interfaces.IPickerViewData

class TimeBean : IPickerViewData {
    var isTime = true //是否是  时间字符     时间集合也是  如果不  entity是周集合
    var timeStr: String = ""
    var time: String? = null //例如这一天，那么存的是就是周一的日期  否则就是这一天的时间 3:00-4:00  和下面类别相关的
    var weekStr: String? = null //保存的哪一周集合 ，例如这一天，那么存的是就是week


    /**
     * The picker shows this text, so an item whose timeStr is still empty shows no label.
     */
    override fun getPickerViewText(): String {
        return timeStr
    }

}
