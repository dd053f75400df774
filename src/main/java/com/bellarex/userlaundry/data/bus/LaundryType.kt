/*
 * Wraps one code string in a data class, which compares by value.
 */
package com.bellarex.userlaundry.data.bus

data class LaundryType(var code: String)
