/*
 * A plain RecyclerView holder around itemView, for subclasses to extend.
 */
package com.zm.common.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)
