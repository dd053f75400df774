/*
 * Streams a file through MD5 in 8 KB chunks and formats the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.bellarex.userlaundry.util.alOssUtil

import java.io.File
import java.security.MessageDigest

object HashUtil {

    /** Hex MD5 of the file's bytes (the uploaded object's name). */
    fun getMD5String(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            // read returns -1 at the end of the stream, which ends the loop.
            while (read > 0) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        return digest.digest().joinToString("") { String.format("%02x", it) }
    }
}
