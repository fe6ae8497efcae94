/*
 * Unlike the tests it calls launch, not startApp, so a stub server must already listen on port
 * 8917; it prints the tab titles, then each card's title and message.
 */
package app

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.qz.xingchen.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start example: launches the app as its host would, against the running stub server, and prints what
 * the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val activity = launch()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        println("tabs: " + (0 until tabs.tabCount).joinToString { "${tabs.getTabAt(it)!!.text}" })
        val cards = homeCards(activity)
        for (i in 0 until cards.adapter!!.itemCount) {
            // Only laid-out positions have holders, so each card is scrolled to first.
            cards.scrollToPosition(i)
            idleUntil { cards.findViewHolderForAdapterPosition(i) != null }
            val card = cards.findViewHolderForAdapterPosition(i)!!.itemView
            println("card: ${card.findViewById<TextView>(R.id.tv_title).text} - ${card.findViewById<TextView>(R.id.tv_msg).text}")
        }
    }
}
