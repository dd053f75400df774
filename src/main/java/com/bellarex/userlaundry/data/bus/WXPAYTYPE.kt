/*
 * Data class holding one mutable Boolean property named type.
 */
package com.bellarex.userlaundry.data.bus

data class WXPAYTYPE(
    var type: Boolean
) {
}
