/*
 * Data class pairing a mutable isClear flag with a string id.
 */
package com.bellarex.userlaundry.data.bus

data class Wardrobe(
    var isClear: Boolean,
    var id: String
) {
}
