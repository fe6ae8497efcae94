/*
 * prepared and playWhenReady carry state between calls and the asynchronous prepare: a track
 * starts when preparation ends if no pause came in between, or on restoreMusic once prepared.
 * Every stage change is posted to playbackState() observers.
 */
package com.mediamain.android.player

import android.app.Application
import android.media.MediaPlayer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mediamain.android.playback.PlaybackStage

/**
 * The app's one music player, on android.media.MediaPlayer; playbackState() follows its stages.
 */
class MusicPlayer private constructor() {
    private val player = MediaPlayer()
    private val stage = MutableLiveData<PlaybackStage>()
    private var prepared = false
    /**
     * Cleared by pauseMusic, so a pause while preparing stops the prepared listener from starting
     * the track.
     */
    private var playWhenReady = false

    init {
        player.setOnPreparedListener {
            prepared = true
            if (playWhenReady) start()
        }
    }

    // Tracks play from their urls: no copy is kept in the cache, which the app turns off.
    class Settings internal constructor() {
        fun setCacheEnabled(enabled: Boolean) = this

        fun apply() {}
    }

    fun playMusicByUrl(url: String) {
        prepared = false
        playWhenReady = true
        // reset() returns the player to idle, so setDataSource is accepted whatever state the last
        // track left it in.
        player.reset()
        player.setDataSource(url)
        player.prepareAsync()
        // This is setValue, so these calls belong on the main thread.
        stage.value = PlaybackStage("PREPARING")
    }

    fun setRepeatMode(mode: Int, enabled: Boolean) {
        player.isLooping = mode == REPEAT_ONE && enabled
    }

    fun isPlaying() = player.isPlaying

    fun pauseMusic() {
        playWhenReady = false
        if (player.isPlaying) player.pause()
        stage.value = PlaybackStage("PAUSE")
    }

    fun restoreMusic() {
        playWhenReady = true
        // If not prepared yet, the prepared listener starts it, since playWhenReady is now true.
        if (prepared) start()
    }

    fun playbackState(): LiveData<PlaybackStage> = stage

    private fun start() {
        player.start()
        stage.value = PlaybackStage("PLAYING")
    }

    companion object {
        // Loops the current track.
        const val REPEAT_ONE = 200

        private val instance = MusicPlayer()

        @JvmStatic
        fun with() = instance

        @JvmStatic
        fun init(app: Application) = Settings()
    }
}
