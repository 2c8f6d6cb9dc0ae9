/*
 * Renders the time-label rows of the history list. createViewHolder inflates history_time_item,
 * and the holder looks up its text view once. bindViewHolder copies the timeText of the
 * HistoryTimeListInfo at the given position into that view. A holder or entry of any other type is
 * ignored, so the row keeps whatever it showed before.
 */
package cn.dalroro.usercenter.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder

import com.evmeto.tribe.module.usercenter.R

class HistoryTimeListItem : ListItem {

    override fun createViewHolder(context: Context?, parent: ViewGroup?, viewType: Int): ListViewHolder {
        return HistoryTimeViewHolder(LayoutInflater.from(context).inflate(R.layout.history_time_item, parent, false))
    }

    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
        if (holder !is HistoryTimeViewHolder) {
            return
        }
        // A null list yields null here, and the type check below rejects it.
        val timeObj = list?.get(position)
        if (timeObj !is HistoryTimeListInfo) {
            return
        }
        holder.timeTextView?.text = timeObj.timeText
    }

    /**
     * Always 3, the same value as HistoryTimeListInfo.DEFAULT_ITEM_TYPE.
     */
    override val itemType: Int get() {
        return 3
    }

    class HistoryTimeViewHolder(itemView: View?) : ListViewHolder(itemView) {
        var timeTextView: TextView? = null

        init {
            timeTextView = itemView?.findViewById(R.id.history_time_text_item)
        }
    }
}
