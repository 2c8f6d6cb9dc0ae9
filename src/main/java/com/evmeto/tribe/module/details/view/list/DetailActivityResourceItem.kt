/*
 * Defines a list row that inflates the resource-list layout. On every bind it asks the embedded
 * ResourceListView to load its resources.
 */
package com.evmeto.tribe.module.details.view.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder
import com.evmeto.tribe.module.details.view.widget.ResourceListView
import com.dranorex.module.group.R

class DetailActivityResourceItem : ListItem {
    override fun createViewHolder(context: Context?, group: ViewGroup?, type: Int): ListViewHolder {
        return DetailHotListHolder(LayoutInflater.from(context).inflate(R.layout.detail_resource_list_info, group, false))
    }

    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
        // Only holders created by this item are refreshed. Any other holder passed in is left
        // untouched.
        if (holder is DetailHotListHolder) {
            holder.refreshList()
        }
    }

    override val itemType: Int
        get() {
        // Type 10 tags this row kind, distinct from the 6 used by DetailContainItem.
        return 10
    }

    class DetailHotListHolder(itemView: View?) : ListViewHolder(itemView) {
        var listView: ResourceListView? = null
        init {
            // Stays null if the inflated layout lacks detail_resource_list_view, in which case
            // refreshList does nothing.
            listView = itemView?.findViewById<ResourceListView>(R.id.detail_resource_list_view)
        }
        fun refreshList() {
            listView?.loadResources()
        }
    }
}
