package app

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.qz.xingchen.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import server.AppServer
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration

/**
 * Plays the host's part in the tests: the stub server on a copy of its data, the launcher activity and time.
 */
val data = Files.createTempDirectory("data")!!
val server by lazy {
    Files.list(Paths.get("stubs/server/data")).forEach { Files.copy(it, data.resolve(it.fileName)) }
    AppServer.start(8917, data)
}

fun startApp(): MainActivity {
    server.address
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 10) }
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

fun idle(millis: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        Thread.sleep(10)
    }
}

fun homeCards(activity: MainActivity): RecyclerView {
    val cards = activity.findViewById<RecyclerView>(R.id.rv_home)
    idleUntil { cards.findViewHolderForAdapterPosition(0) != null }
    return cards
}
