/*
 * onCreateViewHolder narrows each new card by two side strips; onBindViewHolder gives margins to
 * the end cards only, resetting them to 0 on recycled middle ones.
 */
package com.mediamain.android.card

import android.view.View
import android.view.ViewGroup
import com.zm.common.util.ScreenUtils

/**
 * Sizes the cards of a horizontal gallery so that the neighbours of a centred card show at its sides, and
 * centres the first and the last card.
 */
class CardAdapterHelper {
    private val padding = ScreenUtils.dpToPx(8f).toInt()

    // Padding plus the width of a neighbour that shows.
    private val side = padding + ScreenUtils.dpToPx(24f).toInt()

    fun onCreateViewHolder(parent: ViewGroup, itemView: View) {
        // Example: at density 3 side is 24 + 72 = 96 px, so a 1080 px list makes cards 888 px
        // wide.
        itemView.layoutParams.width = parent.width - 2 * side
    }

    fun onBindViewHolder(itemView: View, position: Int, itemCount: Int) {
        itemView.setPadding(padding, 0, padding, 0)
        (itemView.layoutParams as ViewGroup.MarginLayoutParams)
            .setMargins(if (position == 0) side else 0, 0, if (position == itemCount - 1) side else 0, 0)
    }
}
