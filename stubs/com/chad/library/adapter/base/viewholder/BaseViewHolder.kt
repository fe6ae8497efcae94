// Stand-in for the BaseRecyclerViewAdapterHelper library (not served): the members this app calls.
package com.chad.library.adapter.base.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Unlike the library, whose getView throws when no view has the id, this has no such check.
     */
    fun <T : View> getView(viewId: Int): T = itemView.findViewById(viewId)
}
