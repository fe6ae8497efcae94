/*
 * tag() gives a logger writing debug lines under that tag.
 */
package com.zm.common.util

import android.util.Log

object LogUtils {
    fun tag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        fun d(message: String) {
            Log.d(tag, message)
        }
    }
}
