/*
 * Wraps an already built view as a list row of type 6 that fills its parent. Each created holder
 * wraps the current itemView, and binding does nothing.
 */
package com.evmeto.tribe.module.details.view.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder

class DetailContainItem(v: View) : ListItem {
    var itemView: View = v
        set(value) {
            field = value
        }

    init {
        // Replaces any existing layout params so the view matches the RecyclerView's width and
        // height.
        val rvParams: RecyclerView.LayoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        v.layoutParams = rvParams
    }


    override fun createViewHolder(context: Context?, group: ViewGroup?, type: Int): ListViewHolder {
        // Nothing is inflated here, so a later itemView assignment changes what new holders get.
        return ListViewHolder(itemView)
    }

    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
    }

    override val itemType: Int
        get() = 6

}
