package com.mediamain.android.playback

/**
 * A stage the music player passes through: "PREPARING", "PLAYING" or "PAUSE".
 */
class PlaybackStage(private val stage: String) {
    fun stage() = stage
}
