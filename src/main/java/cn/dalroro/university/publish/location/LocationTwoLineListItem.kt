/*
 * Two-line counterpart of the one-line item for item type 2: it inflates the two-line layout and
 * shows the address as well as the name and check mark from a TwoLineListInfo.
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

abstract class LocationTwoLineListItem : ListItem {
    override fun createViewHolder(context: Context?, group: ViewGroup?, viewType: Int): ListViewHolder {
        return LocationTwoLineViewHolder(LayoutInflater.from(context).inflate(R.layout.location_two_line_item, group, false))
    }

    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
        val listInfo = list?.get(position)
        // The presenter creates type 2 rows only for places with a non-empty address; a row whose
        // info or holder class doesn't match is skipped without binding.
        if (listInfo != null && listInfo.viewType == 2 && listInfo is TwoLineListInfo && holder is LocationTwoLineViewHolder) {
            holder.nameView.text = listInfo.subText
            holder.selectImage.visibility = if (listInfo.isChecked) View.VISIBLE else View.GONE
            holder.addressView.text = listInfo.subAddress
            // The listener captures position at bind time, so each rebind replaces it with the
            // current one.
            holder.itemLayout.setOnClickListener { onItemClick(it, position) }
        }
    }

    /**
     * Must equal the viewType checked in bindViewHolder, or no two-line row gets bound.
     */
    override val itemType: Int
        get() = 2

    /**
     * The subclass decides what a tap does, given the clicked row's position.
     */
    abstract fun onItemClick(view: View, position: Int)
}
