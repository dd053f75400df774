/*
 * Wraps one lable string, with data-class equality and copy.
 */
package com.bellarex.userlaundry.data.bus

data class SelectLable(var lable: String)
