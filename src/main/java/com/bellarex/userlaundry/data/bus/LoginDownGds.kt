/*
 * Pairs a Boolean with a user id in a value-compared data class.
 */
package com.bellarex.userlaundry.data.bus

data class LoginDownGds(var boolean: Boolean, var userId: String)
