/*
 * startApp starts the stub server only the first time, on a temp copy of its data so tests may
 * rewrite files, then launches MainActivity. Time moves only when a helper idles the main looper;
 * idleUntil and settle also sleep, so the server and background threads can answer.
 */
package app

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.qz.xingchen.R
import com.sun.net.httpserver.HttpServer
import com.zm.module.task.component.ActiveFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import server.AppServer
import wendu.webviewjavascriptbridge.WVJBWebView
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration

/**
 * Plays the host's part in the tests: the stub server on a copy of its data, the launcher activity and time.
 */
val data = Files.createTempDirectory("data")!!
lateinit var server: HttpServer

fun startApp(): MainActivity {
    if (!::server.isInitialized) {
        Files.list(Paths.get("stubs/server/data")).forEach { Files.copy(it, data.resolve(it.fileName)) }
        // Port 8917 matches SERVER_URL.
        server = AppServer.start(8917, data)
    }
    return launch()
}

// The launcher activity, with any track url playable and an hour long.
fun launch(): MainActivity {
    // Each source reports an hour's duration and a 10 ms prepare delay, so prepareAsync completes
    // once the looper is idled.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 10) }
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

fun idle(millis: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun idleUntil(done: () -> Boolean) {
    // A ten-second wall-clock limit, not looper time.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        Thread.sleep(10)
    }
}

/**
 * Long enough for a request to this machine to end.
 */
fun settle() = repeat(50) {
    idle()
    Thread.sleep(20)
}

fun homeCards(activity: MainActivity): RecyclerView {
    val cards = activity.findViewById<RecyclerView>(R.id.rv_home)
    // A holder at position 1 means the home data arrived and was laid out.
    idleUntil { cards.findViewHolderForAdapterPosition(1) != null }
    return cards
}

fun showTask(activity: MainActivity): ActiveFragment {
    activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
    idle()
    return activity.supportFragmentManager.findFragmentByTag("/module_task/active") as ActiveFragment
}

fun webView(task: ActiveFragment): WVJBWebView {
    val page = task.requireView() as android.view.ViewGroup
    // single() fails unless exactly one direct child is the web view.
    return (0 until page.childCount).map(page::getChildAt).filterIsInstance<WVJBWebView>().single()
}
