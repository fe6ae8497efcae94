/*
 * Drives the play and breath pages against Robolectric's shadowed MediaPlayer, checking which stub
 * file plays, looping, the play/pause icon and the 30-minute countdown shown as mm:ss. Time moves
 * only through idle, so idle(1000) is one countdown second.
 */
package app

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mediamain.android.player.MusicPlayer
import com.qz.xingchen.R
import com.zm.king.fragment.XcBreathFragment
import com.zm.king.fragment.XcPlayFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class PlayTest {
    /**
     * Reads the singleton's private player field by reflection, so the shadow is the one
     * MusicPlayer uses.
     */
    private val player = MusicPlayer.with().let { it.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(it) as MediaPlayer }

    /**
     * True only for the given stub file with looping on, which setRepeatMode sets only for
     * REPEAT_ONE.
     */
    private fun plays(file: String) = shadowOf(player).dataSource == DataSource.toDataSource("http://127.0.0.1:8917/$file") && player.isLooping

    /**
     * The resource id the button's drawable was created from.
     */
    private fun icon(button: ImageView) = shadowOf(button.drawable).createdFromResId

    @Test
    fun playPagePlaysItsListPausesResumesAndFinishes() {
        val activity = startApp()
        homeCards(activity).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { player.isPlaying }
        val page = activity.supportFragmentManager.fragments.last().requireView()
        val rows = page.findViewById<RecyclerView>(R.id.rv_play_bottom)
        val time = page.findViewById<TextView>(R.id.tv_time)
        val button = page.findViewById<ImageView>(R.id.iv_play)
        assertEquals(2, rows.adapter!!.itemCount)
        assertTrue(plays("tone1.wav"))
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { player.isPlaying }
        assertTrue(plays("tone2.wav"))
        assertEquals(R.drawable.xc_svg_play_pause, icon(button))
        idle(1000)
        // One second in: 30:00 less one gives 29:59.
        assertEquals("29:59", time.text)
        button.performClick()
        // Five paused seconds leave 29:59, so the countdown pauses with the player.
        idle(5000)
        assertFalse(player.isPlaying)
        assertEquals("29:59", time.text)
        assertEquals(R.drawable.xc_svg_play_play, icon(button))
        button.performClick()
        idle(1000)
        assertTrue(player.isPlaying)
        // One more second after resuming gives 29:58: the count went on from the pause.
        assertEquals("29:58", time.text)
        // Thirty more minutes run the count out: playback stops at 00:00.
        idle(30 * 60_000)
        assertFalse(player.isPlaying)
        assertEquals("00:00", time.text)
        // Play after the end starts at once, with the full 30:00 again.
        button.performClick()
        assertTrue(player.isPlaying)
        assertEquals("30:00", time.text)
        // Leaving the page stops playback.
        page.findViewById<View>(R.id.iv_back).performClick()
        idle()
        assertFalse(player.isPlaying)
    }

    @Test
    fun breathPagePlaysTheFirstItemOfCategoryTwoAndFinishes() {
        val activity = startApp()
        homeCards(activity)
        // cl_bottom on the home screen opens the breath page.
        activity.findViewById<View>(R.id.cl_bottom).performClick()
        idleUntil { player.isPlaying }
        assertTrue(plays("tone3.wav"))
        val page = activity.supportFragmentManager.fragments.last().requireView()
        idle(30 * 60_000)
        assertFalse(player.isPlaying)
        page.findViewById<View>(R.id.iv_play).performClick()
        assertTrue(player.isPlaying)
        assertEquals("30:00", page.findViewById<TextView>(R.id.tv_time).text)
    }

    @Test
    fun formatTimeShowsTheMinutesAndSecondsWithinTheHour() {
        for (format in listOf(XcPlayFragment()::formatTime, XcBreathFragment()::formatTime)) {
            assertEquals("30:00", format(1800))
            assertEquals("01:05", format(65))
            // 3725 s is 1 h 2 min 5 s; the hour is dropped, giving 02:05.
            assertEquals("02:05", format(3725))
            assertEquals("00:00", format(0))
        }
    }
}
