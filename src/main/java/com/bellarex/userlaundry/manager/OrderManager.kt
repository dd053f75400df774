/*
 * Holds a mutable default currency name; getOrder returns an empty string for any type.
 */
package com.bellarex.userlaundry.manager

object OrderManager{
    var DEFAULT_NAME = "USDT" //默认币种
    fun getOrder(type: String): String {
        var tbName = ""
        return tbName
    }
}
