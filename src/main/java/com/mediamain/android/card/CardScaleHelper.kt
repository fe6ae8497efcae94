/*
 * attachToRecyclerView adds snapping and a listener that rescales each visible card by its
 * distance from the centre at every scroll, then jumps to the position from setCurrentItemPos,
 * which must be called before it to count.
 */
package com.mediamain.android.card

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * Snaps one card to the centre of a horizontal RecyclerView and shows the others a little smaller.
 */
class CardScaleHelper {
    private var currentItemPos = 0

    fun setCurrentItemPos(position: Int) {
        currentItemPos = position
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        LinearSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                for (i in 0 until recyclerView.childCount) {
                    val card = recyclerView.getChildAt(i)
                    val offset = abs(card.left + card.width / 2f - recyclerView.width / 2f) / card.width
                    // Example: half a card width off centre gives 0.95; a full width or more gives
                    // the 0.9 floor.
                    card.scaleY = 1 - 0.1f * min(1f, offset)
                    card.scaleX = card.scaleY
                }
            }
        })
        recyclerView.scrollToPosition(currentItemPos)
    }
}
