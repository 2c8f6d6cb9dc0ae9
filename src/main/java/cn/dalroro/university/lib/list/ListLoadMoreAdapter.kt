/*
 * A ListAdapter that asks subclasses to fetch more rows when binding nears the end of the list.
 */
package cn.dalroro.university.lib.list

import android.content.Context

import com.evmeto.lib.huskar.base.PatchRedirect

abstract class ListLoadMoreAdapter(
    context: Context?,
    items: List<ListItem>,
    data: MutableList<ListInfo>
) :
    ListAdapter(context, items, data) {

    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Fires at the second-to-last row (for example, position 8 of 10) or when there is exactly
        // one row. With an empty list the target is -2, so nothing fires.
        if (position == (data?.size ?: 0) - 2 || data?.size == 1) {
            onLoadMore()
        }
    }

    abstract fun onLoadMore()

}
