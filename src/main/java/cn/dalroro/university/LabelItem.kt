/*
 * Renderer for the label row type. It inflates label_item with an empty bind step, so its rows
 * show only that layout's static content, and it reports item type 3.
 */
package cn.dalroro.university

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder
import com.dranorex.module.group.R

class LabelItem : ListItem {
    companion object {
        const val VIEW_TYPE_LABEL = 3
    }

    override fun createViewHolder(
        context: Context?,
        viewGroup: ViewGroup?,
        viewType: Int
    ): ListViewHolder {
        // attachToRoot is false, so the RecyclerView rather than the inflater adds the row to its
        // parent.
        return ListViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.label_item, viewGroup, false)
        )
    }

    override fun bindViewHolder(
        context: Context?,
        holder: ListViewHolder?,
        position: Int,
        items: List<ListInfo>?
    ) {
    }

    override val itemType: Int
        get() {
        return VIEW_TYPE_LABEL
    }
}
