/*
 * Shows home items as cards, each bound to an image, a title and a message; tapping a card opens
 * the play route with that item's category id. Each inflated view and each bind also go through
 * the CardAdapterHelper, which receives the position and the item count. The data changes only
 * through updateList, which redraws the whole list.
 */
package com.zm.king.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mediamain.android.card.CardAdapterHelper
import com.mediamain.android.model.HomeItem
import com.qz.xingchen.R
import com.zm.common.adapter.ItemViewHolder
import com.zm.common.extensions.load
import com.zm.common.router.KueRouter

class XcHomeAdapter : RecyclerView.Adapter<XcHomeAdapter.ViewHolder>() {
    /**
     * Holds the list from the latest updateList call; the reference itself is stored, so the
     * caller's later edits show here after the next notify.
     */
    private var items = mutableListOf<HomeItem>()
    private val viewHelper = CardAdapterHelper()

    class ViewHolder(itemView: View) : ItemViewHolder<HomeItem>(itemView) {
        var imageView: AppCompatImageView = itemView.findViewById(R.id.iv_item_home)
        var titleView: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        var subtitleView: AppCompatTextView = itemView.findViewById(R.id.tv_msg)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.xc_item_home, parent, false)
        viewHelper.onCreateViewHolder(parent, inflate)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        viewHelper.onBindViewHolder(holder.itemView, position, itemCount)

        holder.imageView.load(items[position].imageUrl())
        holder.titleView.text = items[position].title()
        holder.subtitleView.text = items[position].message()

        holder.itemView.setOnClickListener {
            // Opens the play route with the tapped item's category id under the key cid.
            KueRouter.push("/module_flavors/play", mapOf("cid" to items[position].categoryId()))
        }

    }

    fun updateList(list: MutableList<HomeItem>) {
        this@XcHomeAdapter.items = list
        notifyDataSetChanged()
    }




}
