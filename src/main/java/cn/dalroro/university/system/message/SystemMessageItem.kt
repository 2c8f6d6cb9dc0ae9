/*
 * Renders SystemMessageInfo rows in the shared list. The item reports the same type constant as
 * the info, and inflates system_message_item into a holder that looks up its views once. On bind
 * it copies the info's fields into those views.
 */
package cn.dalroro.university.system.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.module.usercenter.R

class SystemMessageItem : ListItem {

    /**
     * Must equal SystemMessageInfo.viewType so that the list routes those rows to this item.
     */
    override val itemType: Int get() {
        return SystemMessageInfo.SYSTEM_MESSAGE_TYPE
    }

    override fun createViewHolder(context: Context?, parent: ViewGroup?, layoutPosition: Int): ListViewHolder {
        return SystemMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.system_message_item, parent, false))
    }

    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, items: List<ListInfo>?) {
        val item = items?.get(position)
        // Returns without binding when the holder or the row is of another type, or when the items
        // list is null, since get then yields null.
        if (holder !is SystemMessageViewHolder || item !is SystemMessageInfo) return
        //  avatar
        DYImageLoader.getInstance().loadImageInto(context, holder.avatar, item.avatar)
        holder.name.text = item.title
        //  message
        holder.message.text = item.content
        //  time
        holder.time.text = TribeUtil.formatTimeAgoOrDate(item.ctime)
    }

    class SystemMessageViewHolder(itemView: View) : ListViewHolder(itemView) {
        val layout: View = itemView.findViewById(R.id.system_message_item_layout)
        val avatar: DYImageView = itemView.findViewById(R.id.system_message_item_avatar)
        val name: TextView = itemView.findViewById(R.id.system_message_item_name)
        val message: TextView = itemView.findViewById(R.id.system_message_item_message)
        val time: TextView = itemView.findViewById(R.id.system_message_item_time)
    }
}
