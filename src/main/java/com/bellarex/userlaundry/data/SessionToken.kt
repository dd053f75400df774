package com.bellarex.userlaundry.data

/**
 * Holds a session id and a success value, both nullable strings.
 */
class SessionToken {
    var sessionId: String? = null
    var success: String? = null
}
