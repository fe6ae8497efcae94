/*
 * Checks the home list built from the stub data, and that failed loads leave the shown data alone.
 * The second test breaks allInfo.json and then stops the server, restoring both at the end for
 * later tests.
 */
package app

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.qz.xingchen.R
import com.zm.king.fragment.XcPlayFragment
import com.zm.king.model.XcViewModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.StandardCopyOption.REPLACE_EXISTING

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Test
    fun showsACardPerCategoryThatOpensItsPlayPage() {
        val activity = startApp()
        val cards = homeCards(activity)
        assertEquals(3, cards.adapter!!.itemCount)
        val card = cards.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Breath", card.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("Breathe in, breathe out", card.findViewById<TextView>(R.id.tv_msg).text)
        card.performClick()
        idle()
        // The card at position 1 opens a play page with channelId 2.
        assertEquals(2, (activity.supportFragmentManager.fragments.last() as XcPlayFragment).channelId)
    }

    @Test
    fun errorCodesAndFailedRequestsLeaveTheHomeData() {
        val activity = startApp()
        homeCards(activity)
        val model = ViewModelProvider(activity).get(XcViewModel::class.java)
        val shown = model.xcHomeLiveData.value
        // A lone brace isn't valid JSON, so this load fails to parse.
        Files.write(data.resolve("allInfo.json"), "{".toByteArray())
        model.getAllInfo()
        settle()
        // With the server closed, this load fails to connect.
        server.stop(0)
        model.getAllInfo()
        settle()
        // assertSame: neither failure replaced the value.
        assertSame(shown, model.xcHomeLiveData.value)
        Files.copy(Paths.get("stubs/server/data/allInfo.json"), data.resolve("allInfo.json"), REPLACE_EXISTING)
        server = AppServer.start(8917, data)
    }
}
