package com.mediamain.android.timer

import android.os.Handler
import android.os.Looper

/**
 * Counts seconds down on the main thread: onTick with the seconds left at the start and once a second,
 * onFinish at 0. Pause keeps the seconds left and resume goes on from them.
 */
abstract class PausableCountDown(private var seconds: Int) : PausableTimer {
    private val handler = Handler(Looper.getMainLooper())
    private var cancelled = false
    private val tick = Runnable {
        seconds--
        if (seconds > 0) {
            onTick(seconds)
            resume()
        } else {
            onFinish()
        }
    }

    abstract fun onTick(time: Int)

    abstract fun onFinish()

    override fun start() {
        onTick(seconds)
        resume()
    }

    override fun pause() = handler.removeCallbacks(tick)

    override fun resume() {
        pause()
        if (!cancelled && seconds > 0) handler.postDelayed(tick, 1000)
    }

    override fun cancel() {
        cancelled = true
        pause()
    }
}
