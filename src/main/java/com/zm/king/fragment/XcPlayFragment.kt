/*
 * Plays the audio items of one channel with a countdown that stops playback when it runs out. Once
 * the fragment is first visible, it wires the views and observes the view model's home data. Each
 * update is filtered by channelId into the bottom list, and the first item is played. playItem
 * starts the track and restarts the countdown. The play button toggles the player and timer
 * together, and a player-state observer keeps the button icon in step. The fields playing,
 * finished and timer carry the state shared between the timer callbacks and the button.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mediamain.android.model.HomeData
import com.mediamain.android.model.HomeItem
import com.mediamain.android.playback.PlaybackStage
import com.mediamain.android.player.MusicPlayer
import com.mediamain.android.timer.PausableCountDown
import com.mediamain.android.timer.PausableTimer
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.common.extensions.load
import com.zm.common.util.LayoutUtils
import com.zm.common.util.ScreenUtils
import com.zm.king.R
import com.zm.king.adapter.XcPlayBottomAdapter
import com.zm.king.model.XcViewModel
import kotlin.jvm.JvmField

@Route(path = "/module_flavors/play")
class XcPlayFragment : BaseFragment() {

	/**
	 * Injected by ARouter from the "cid" extra and 0 when absent; only items whose categoryId()
	 * matches it are listed.
	 */
	@Autowired(name = "cid")
	@JvmField
	var channelId = 0

	/**
	 * Scoped to the activity from BaseActivity.getActivity() rather than this fragment, so the
	 * ViewModel outlives this fragment's views.
	 */
	private val viewModel by lazy { ViewModelProvider(BaseActivity.getActivity()).get(XcViewModel::class.java) }
	private val bottomAdapter by lazy { XcPlayBottomAdapter() }

	private var timeText:AppCompatTextView? = null
	/**
	 * Countdown length; 30 minutes gives 30 * 60 = 1800 seconds per run.
	 */
	private var playMinutes = 30
	/**
	 * Set true on every tick and by the resume branch, and false on finish or pause; the play
	 * button reads it to choose between pausing and resuming.
	 */
	private var playing = false
	/**
	 * Set once the countdown ends, so the next tap on the play button starts a fresh full-length
	 * countdown.
	 */
	private var finished = false
	private var timer: PausableTimer? = null


	private fun startCountdown() {
		// Cancels any running countdown so only one timer drives the display; choosing another
		// item therefore restarts the full duration.
		timer?.cancel()
		timer = object : PausableCountDown(playMinutes * 60) {
			// called on every tick with the remaining seconds
			override fun onTick(time: Int) {
				timeText?.text = formatTime(time.toLong())
				playing = true
			}

			// called when the countdown has run out
			override fun onFinish() {
				if (MusicPlayer.with().isPlaying()) {
					MusicPlayer.with().pauseMusic()
				}
				timeText?.text = "00:00"
				view?.findViewById<AppCompatImageView>(R.id.iv_play)?.setImageResource(com.qz.xingchen.R.drawable.xc_svg_play_play)
				playing = false
				finished = true
			}
		}
		timer?.start()
	}

	private fun playItem(position: Int) {
		// Each track loops under REPEAT_ONE, so playback runs until the countdown's onFinish
		// pauses it.
		MusicPlayer.with().playMusicByUrl(bottomAdapter.data[position].audioUrl())
		MusicPlayer.with().setRepeatMode(MusicPlayer.REPEAT_ONE, true)
		view?.findViewById<AppCompatImageView>(com.qz.xingchen.R.id.iv_play_bg)?.let {
			it.load(bottomAdapter.data[position].imageUrl())
		}
		// Clips the background image to 12dp rounded corners.
		LayoutUtils.setClipViewCornerRadius(view?.findViewById<AppCompatImageView>(com.qz.xingchen.R.id.iv_play_bg), ScreenUtils.dpToPx(12f).toInt())
		startCountdown()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(com.qz.xingchen.R.layout.xc_fragment_play, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Stops the countdown and the music with the view, since the timer callbacks and the
		// player would otherwise keep running.
		timer?.cancel()
		MusicPlayer.with().pauseMusic()
	}

	override fun onFragmentFirstVisible() {
		super.onFragmentFirstVisible()

		view?.findViewById<AppCompatImageView>(R.id.iv_back)?.apply {
			setOnClickListener {
				router.back()
			}
		}

		timeText = view?.findViewById<AppCompatTextView>(com.qz.xingchen.R.id.tv_time)

		view?.findViewById<RecyclerView>(com.qz.xingchen.R.id.rv_play_bottom)?.apply {
			layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
			adapter = bottomAdapter
		}

		bottomAdapter.setOnItemClickListener(object : OnItemClickListener {
			override fun onItemClick(
				adapter: BaseQuickAdapter<Any, BaseViewHolder>,
				view: View,
				position: Int
			) {
				playItem(position)
			}
		})

		viewModel.xcHomeLiveData.observe(this, object : Observer<HomeData> {
			override fun onChanged(home: HomeData) {
				// Only items whose categoryId() equals channelId are kept. Kotlin's filter returns an
				// ArrayList, so the cast to MutableList holds.
				bottomAdapter.setNewData(home.items().filter {
					it.categoryId() == channelId
				} as MutableList<HomeItem>)
				playItem(0)
			}
		})

		view?.findViewById<AppCompatImageView>(R.id.iv_play)?.apply {
			setOnClickListener {
				// After a finished run, the text is reset to 30:00 and a new countdown starts.
				// Because onFinish left playing false, the else branch below then resumes the
				// music and the timer.
				if (finished) {
					finished = false
					timeText?.text = formatTime(playMinutes * 60L)
					startCountdown()
				}
				if (playing) {
					playing = false
					view?.findViewById<AppCompatImageView>(R.id.iv_play)?.setImageResource(com.qz.xingchen.R.drawable.xc_svg_play_play)
					MusicPlayer.with().pauseMusic()
					timer?.pause()
				} else {
					playing = true
					view?.findViewById<AppCompatImageView>(R.id.iv_play)?.setImageResource(com.qz.xingchen.R.drawable.xc_svg_play_pause)
					MusicPlayer.with().restoreMusic()
					timer?.resume()
				}
			}
		}

		MusicPlayer.with().playbackState().observe(this, object : Observer<PlaybackStage> {
			override fun onChanged(state: PlaybackStage) {
				// Only the "PLAYING" and "PAUSE" stages change the icon; any other stage leaves it
				// as it is.
				when (state.stage()) {
					"PLAYING" -> {
						view?.findViewById<AppCompatImageView>(R.id.iv_play)?.setImageResource(com.qz.xingchen.R.drawable.xc_svg_play_pause)
					}
					"PAUSE" -> {
						view?.findViewById<AppCompatImageView>(R.id.iv_play)?.setImageResource(com.qz.xingchen.R.drawable.xc_svg_play_play)
					}
				}
			}
		})
	}

	// mm:ss, whole hours are dropped
	fun formatTime(seconds: Long): String {
		// For example, 1800 gives 30 minutes and 0 seconds, which is "30:00". 3725 gives 125 after
		// the hour is removed, which is 2 minutes and 5 seconds, or "02:05".
		val minutes = (seconds % 3600) / 60
		val remainingSeconds = seconds % 60
		return buildString {
			append(if (minutes >= 10 )minutes.toString() else "0$minutes")
			append(":")
			append(if (remainingSeconds >= 10 )remainingSeconds else "0$remainingSeconds")
		}
	}

}
