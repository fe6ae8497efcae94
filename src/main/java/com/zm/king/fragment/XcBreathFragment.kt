/*
 * Runs a timed breathing session. When the shared view model's home data arrives, it loops the
 * audio of the first category-2 item and starts a countdown shown as mm:ss. The play button
 * toggles music and countdown together through isPlaying, and after the countdown ends the next
 * tap restarts it at full length. A playback-state observer keeps the button icon in step with the
 * player. Leaving the view cancels the countdown and pauses the music.
 */
package com.zm.king.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.mediamain.android.model.HomeData
import com.mediamain.android.playback.PlaybackStage
import com.mediamain.android.player.MusicPlayer
import com.mediamain.android.timer.PausableCountDown
import com.mediamain.android.timer.PausableTimer
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.common.util.LayoutUtils
import com.zm.common.util.ScreenUtils
import com.zm.king.R
import com.zm.king.model.XcViewModel

@Route(path = "/module_flavors/breath")
class XcBreathFragment : BaseFragment() {

    /**
     * Scoped to the activity returned by BaseActivity.getActivity() rather than to this fragment.
     */
    private val viewModelLazy = lazy { ViewModelProvider(BaseActivity.getActivity()).get(XcViewModel::class.java) }
    private val viewModel by viewModelLazy

    private var timeView: AppCompatTextView? = null

    /**
     * Every tick sets it, and a finish or a pause clears it; it decides which way the play button
     * toggles.
     */
    private var isPlaying = false

    private var isEnd = false

    /**
     * Session length in minutes; the countdown gets durationTime * 60, so 30 gives 1800 and a
     * first display of 30:00.
     */
    private var durationTime = 30

    private var countdownTimer: PausableTimer? = null

    private fun startTimer() {
        // Cancels the previous countdown so that a restart does not leave the old one writing to
        // the same text view.
        if (countdownTimer != null) {
            countdownTimer?.cancel()
        }

        countdownTimer = object : PausableCountDown(durationTime * 60) {
            // Pins the display at 00:00 and sets isEnd so that the next play tap starts a new
            // session.
            override fun onFinish() {
                if (MusicPlayer.with().isPlaying()){
                    MusicPlayer.with().pauseMusic()
                }
                timeView?.text = "00:00"
                view?.findViewById<AppCompatImageView>(R.id.iv_play)?.setImageResource(R.drawable.xc_svg_play_play)
                isPlaying = false
                isEnd = true
            }

            override fun onTick(time: Int) {
                timeView?.text = formatTime(time.toLong())
                isPlaying = true
            }
        }
        countdownTimer?.start()
    }

    /**
     * Drops whole hours and zero-pads minutes and seconds to two digits: 65 gives 01:05, and 3700
     * gives 01:40.
     */
    fun formatTime(seconds: Long): String {
        val secondsOfHour = seconds % 3600
        val minutes = secondsOfHour / 60
        val remainingSeconds = secondsOfHour % 60

        val formattedMinute = if (minutes >= 10) {
            minutes.toString()
        } else {
            "0${minutes}"
        }

        val formattedSeconds = if (remainingSeconds >= 10) {
            remainingSeconds.toString()
        } else {
            "0${remainingSeconds}"
        }

        return "${formattedMinute}:${formattedSeconds}"
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.xc_fragment_breath, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        view?.findViewById<AppCompatImageView>(R.id.iv_back)?.setOnClickListener {
            router.back()
        }

        timeView = view?.findViewById(R.id.tv_time)

        // LiveData hands its latest value to a new active observer, so already loaded data fires
        // this at once. An item with categoryId 2 must exist, or first throws
        // NoSuchElementException.
        viewModel.xcHomeLiveData.observe(this,object :Observer<HomeData>{
            override fun onChanged(xcHomeXml: HomeData) {
                MusicPlayer.with().playMusicByUrl(xcHomeXml.items().first { it.categoryId()==2 }.audioUrl())
                MusicPlayer.with().setRepeatMode(MusicPlayer.REPEAT_ONE,true)
                LayoutUtils.setClipViewCornerRadius(view?.findViewById<AppCompatImageView>(com.qz.xingchen.R.id.iv_play_bg),ScreenUtils.dpToPx(12.0f).toInt())
                startTimer()
            }
        })

        view?.findViewById<AppCompatImageView>(R.id.iv_play)?.setOnClickListener {
            // isPlaying is false here, so after the reset the branch below restores the music and
            // resumes the new countdown.
            if (isEnd){
                isEnd = false
                timeView?.text = formatTime(durationTime * 60L)
                startTimer()
            }

            if (isPlaying) {
                isPlaying = false
                view?.findViewById<AppCompatImageView>(R.id.iv_play)?.setImageResource(R.drawable.xc_svg_play_play)
                MusicPlayer.with().pauseMusic()
                countdownTimer?.pause()
            } else {
                isPlaying = true
                view?.findViewById<AppCompatImageView>(R.id.iv_play)?.setImageResource(R.drawable.xc_svg_play_pause)
                MusicPlayer.with().restoreMusic()
                countdownTimer?.resume()
            }

        }

        MusicPlayer.with().playbackState().observe(this,object :Observer<PlaybackStage>{
            override fun onChanged(playerObserve: PlaybackStage) {
                // Only the PAUSE and PLAYING stages change the icon; any other stage leaves it
                // unchanged.
                if (playerObserve.stage() == "PAUSE"){
                    view?.findViewById<AppCompatImageView>(R.id.iv_play)?.setImageResource(R.drawable.xc_svg_play_play)
                }else if (playerObserve.stage() == "PLAYING"){
                    view?.findViewById<AppCompatImageView>(R.id.iv_play)?.setImageResource(R.drawable.xc_svg_play_pause)
                }
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        countdownTimer?.cancel()
        MusicPlayer.with().pauseMusic()
    }

}
