/*
 * Bundles a code id, an operation flag and a wardrobe response object by value.
 */
package com.bellarex.userlaundry.data.bus

import com.bellarex.userlaundry.data.MyWardrobeReponseBean

data class SelectSType(var codeId: String, var operation: Boolean, var wardrobe: MyWardrobeReponseBean)
