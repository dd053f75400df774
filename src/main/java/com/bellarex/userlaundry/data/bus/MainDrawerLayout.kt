/*
 * Carries one Boolean, b, in a data class with value-based equality.
 */
package com.bellarex.userlaundry.data.bus

data class MainDrawerLayout(var b: Boolean)
