/*
 * Empty class with no properties, so an instance carries only its type.
 */
package com.bellarex.userlaundry.data.bus

class WardrobeMoney(
){
}
