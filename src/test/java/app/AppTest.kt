/*
 * Runs the launcher under Robolectric against the stub server: home shows first, the task tab
 * loads H5_URL, and each sets the router location; a pushed play page gets its int argument and
 * back pops it.
 */
package app

import com.zm.common.router.KueRouter
import com.zm.king.fragment.XcPlayFragment
import configs.H5_URL
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun startsOnHomeAndShowsTheWebPageOnTheTaskTab() {
        val activity = startApp()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("/module_flavors/home")!!.isVisible)
        assertEquals("/module_flavors/home", KueRouter.getCurrentLocation())
        assertEquals(H5_URL, webView(showTask(activity)).url)
        assertEquals("/module_task/active", KueRouter.getCurrentLocation())
    }

    @Test
    fun pushInjectsTheParamsAndBackPopsThePage() {
        val activity = startApp()
        // 3 goes in as an int, which the play page's injector reads with getInt.
        KueRouter.push("/module_flavors/play", mapOf("cid" to 3))
        idle()
        val play = activity.supportFragmentManager.fragments.last() as XcPlayFragment
        assertEquals(3, play.channelId)
        assertEquals("/module_flavors/play", KueRouter.getCurrentLocation())
        activity.onBackPressed()
        idle()
        assertNull(play.view)
        assertEquals("/module_flavors/home", KueRouter.getCurrentLocation())
        // With nothing pushed, the next back finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
