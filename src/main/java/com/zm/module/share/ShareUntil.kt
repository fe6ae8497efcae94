/*
 * Reads a URL's whole body on the calling thread; buildTransaction appends the current time to
 * type.
 */
package com.zm.module.share

import java.net.URL

object ShareUntil {
    // null when they can't be had
    fun getImageBytes(url: String): ByteArray? = runCatching { URL(url).readBytes() }.getOrNull()

    fun buildTransaction(type: String) = type + System.currentTimeMillis()
}
