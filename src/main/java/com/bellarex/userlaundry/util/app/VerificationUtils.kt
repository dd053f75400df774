/*
 * Checks strings against fixed patterns. A phone number must be 1, then a digit from 3 to 9, then
 * nine more digits.
 */
package com.bellarex.userlaundry.util.app

object VerificationUtils {
    private val PHONE = Regex("^1[3-9]\\d{9}$")
    private val EMAIL = Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")

    /** An 11-digit mainland mobile number. */
    fun vPhone(phone: String?): Boolean = phone != null && PHONE.matches(phone)

    fun vEmail(email: String): Boolean = EMAIL.matches(email)
}
