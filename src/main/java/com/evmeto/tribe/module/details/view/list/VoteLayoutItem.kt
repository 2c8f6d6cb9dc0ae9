/*
 * Wraps one view built elsewhere as a list row with item type 7. The constructor gives the view
 * full-width, wrap-content RecyclerView layout params. createViewHolder wraps that same view in a
 * SnapShotViewHolder. bindViewHolder does nothing, so the view's content is whatever its builder
 * set.
 */
package com.evmeto.tribe.module.details.view.list

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.dalroro.university.lib.list.CustomListItem
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListViewHolder
import cn.dalroro.university.lib.list.SnapShotViewHolder

class VoteLayoutItem : CustomListItem {
    var layoutView : View

    constructor(layoutView: View):super(){
        this.layoutView = layoutView
        // This replaces any layout params the view already had, so the row spans the list width
        // and is as tall as its content.
        this.layoutView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    override fun createViewHolder(context: Context?, group: ViewGroup?, viewType: Int): ListViewHolder {
        return SnapShotViewHolder(this.layoutView)
    }

    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
    }

    override val itemType: Int
        get() {
        return 7
    }

}
