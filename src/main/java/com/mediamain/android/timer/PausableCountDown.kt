/*
 * pause only removes the pending tick, so seconds keeps the count; cancel also sets cancelled,
 * which blocks any later scheduling.
 */
package com.mediamain.android.timer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Counts seconds down on the main thread: onTick with the seconds left once a second, onFinish at 0.
 * Pause keeps the seconds left and resume goes on from them.
 */
abstract class PausableCountDown(private var seconds: Int) : PausableTimer {
    private val handler = Handler(Looper.getMainLooper())
    private var cancelled = false
    private var nextTick = 0L
    private val tick = Runnable {
        // Example: from 3, ticks give onTick(2), onTick(1), then onFinish; onTick never sees 0.
        seconds--
        if (seconds > 0) {
            onTick(seconds)
            schedule(nextTick + 1000)
        } else {
            onFinish()
        }
    }

    abstract fun onTick(time: Int)

    abstract fun onFinish()

    override fun start() = resume()

    override fun pause() = handler.removeCallbacks(tick)

    override fun resume() {
        // Removing first means repeated start or resume never queues two ticks.
        pause()
        // So a part-second elapsed before pause is counted again.
        schedule(SystemClock.uptimeMillis() + 1000)
    }

    override fun cancel() {
        cancelled = true
        pause()
    }

    // At a set time, so that late ticks don't stretch the countdown.
    private fun schedule(time: Long) {
        nextTick = time
        if (!cancelled && seconds > 0) handler.postAtTime(tick, time)
    }
}
