/*
 * Offers static crash-logging hooks that take a throwable, or a priority, tag and message, and
 * discard them.
 */
package com.bellarex.userlaundry.util.logutil

/** Placeholder crash-reporting API; all methods are no-ops.  */
class FakeCrashLibrary private constructor() {

    /**
     * Together with the private constructor, this throw means no instance can be made; callers use
     * the companion functions.
     */
    init {
        throw AssertionError("No instances.")
    }

    companion object {
        fun logWarning(t: Throwable) {

        }

        fun logError(t: Throwable) {

        }

        fun log(priority: Int, tag: String, message: String) {

        }
    }
}
