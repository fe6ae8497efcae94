/*
 * MusicPlayer posts a new one at each stage change.
 */
package com.mediamain.android.playback

// "PREPARING", "PLAYING" or "PAUSE".
class PlaybackStage(private val stage: String) {
    fun stage() = stage
}
