/*
 * Binds each HomeItem into an xc_item_play_bottom row by writing its title into tv_title;
 * BaseQuickAdapter inflates the row and calls convert for each bound item.
 */
package com.zm.king.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mediamain.android.model.HomeItem
import com.qz.xingchen.R

class XcPlayBottomAdapter : BaseQuickAdapter<HomeItem, BaseViewHolder>(R.layout.xc_item_play_bottom) {

    override fun convert(holder: BaseViewHolder, item: HomeItem) {
        // The when has only an else branch, so every item gets its title set.
        when {

            else -> {
                holder.getView<AppCompatTextView>(R.id.tv_title).text = item.title()
            }
        }
    }

}
