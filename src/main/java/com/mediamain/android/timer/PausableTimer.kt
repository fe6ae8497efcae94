/*
 * The controls of a timer; PausableCountDown implements them.
 */
package com.mediamain.android.timer

interface PausableTimer {
    fun start()

    fun pause()

    fun resume()

    fun cancel()
}
