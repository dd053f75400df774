/*
 * Holds one customData string in a data class with value-based equality.
 */
package com.bellarex.userlaundry.data.bus

data class UmengPush(var customData: String)
