/*
 * Holds the four text views of one text-only row, each looked up by id once when the holder is
 * built.
 */
package cn.dalroro.usercenter.homepage.list

import android.view.View
import android.widget.TextView
import cn.dalroro.university.lib.list.ListViewHolder
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.tribe.module.usercenter.R

class PublishTextViewHolder(itemView: View?) :
        ListViewHolder(itemView) {
    /**
     * The !! makes construction throw if itemView is null or the layout lacks the id, so
     * bindViewHolder can use these views without null checks.
     */
    var titleView: TextView = itemView?.findViewById<TextView>(R.id.publish_text_title)!!
    var contentView: TextView = itemView?.findViewById<TextView>(R.id.publish_text_content)!!
    var authorView: TextView = itemView?.findViewById<TextView>(R.id.publish_text_author)!!
    var retryView: TextView = itemView?.findViewById<TextView>(R.id.publish_text_retry)!!

    companion object {
        var patchRedirect: PatchRedirect? = null
    }
}
