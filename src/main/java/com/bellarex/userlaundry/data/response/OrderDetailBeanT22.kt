/*
 * Holds an order's stage timestamps and its expected and actual income, all as nullable strings.
 */
package com.bellarex.userlaundry.data.response

import com.bellarex.userlaundry.base.BaseRequest

class OrderDetailBeanT22:BaseRequest{
    var id: String? = null
    var orderId: String? = null
    var pickUpTime: String? = null
    var incomeEntryTime: String? = null
    var laundryFinishTime: String? = null
    var deliveryTime: String? = null
    var receiptTime: String? = null

    //预收入   anticipatedRevenue
    //实际收入  realIncome
    var anticipatedRevenue: String? = null
        get() = field?.replace(".00","") ?: ""
    /**
     * Like anticipatedRevenue above, this getter reads null as an empty string and removes ".00"
     * from the stored text, so "12.00" reads as "12".
     */
    var realIncome: String? = null
        get() = field?.replace(".00","") ?: ""
}
