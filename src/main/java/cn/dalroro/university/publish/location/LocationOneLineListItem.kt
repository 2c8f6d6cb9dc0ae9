/*
 * Adapter item for rows of item type 1: it inflates the one-line layout, fills the name and check
 * mark from a OneLineListInfo, and forwards taps to the subclass's onItemClick with the row
 * position.
 */
package cn.dalroro.university.publish.location

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder
import com.evmeto.tribe.module.publish.R

abstract class LocationOneLineListItem : ListItem {
    override fun createViewHolder(context: Context?, group: ViewGroup?, viewType: Int): ListViewHolder {
        return LocationOneLineViewHolder(LayoutInflater.from(context).inflate(R.layout.location_one_line_item, group, false))
    }

    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
        val listInfo = list?.get(position)
        // Binds only when view type, info class and holder class all match; any other row is left
        // untouched, so a reused holder would keep its old text.
        if (listInfo != null && listInfo.viewType == 1 && listInfo is OneLineListInfo && holder is LocationOneLineViewHolder) {
            holder.nameView.text = listInfo.subText
            holder.selectImage.visibility = if (listInfo.isChecked) View.VISIBLE else View.GONE
            // The listener captures position at bind time; each rebind replaces it.
            holder.itemLayout.setOnClickListener { onItemClick(it, position) }
        }
    }

    /**
     * Must equal the viewType checked in bindViewHolder, or no row of this kind gets bound.
     */
    override val itemType: Int
        get() = 1

    abstract fun onItemClick(view: View, position: Int)
}
