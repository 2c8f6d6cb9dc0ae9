/*
 * Shows a DetailTextInfo's text in a single TextView row. createViewHolder inflates the layout,
 * and bindViewHolder fills it only when both the holder and the entry have the expected types. The
 * holder also exposes the displayed text through TextTag's two methods.
 */
package com.evmeto.tribe.module.details.view.list

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.dalroro.university.lib.list.CustomListItem
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListViewHolder
import cn.dalroro.university.lib.list.SnapShotViewHolder
import cn.dalroro.university.lib.list.business.TextTag
import com.dranorex.module.group.R

class DetailTextItem : CustomListItem() {
    override fun createViewHolder(context: Context?, parent: ViewGroup?, viewType: Int): ListViewHolder {
        return DetailTextViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_content_text_item, parent, false))
    }

    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
        // A null list gives a null info, which fails the type check below, so nothing is bound.
        val info = if (list != null) list?.get(position) else null
        if (holder is DetailTextViewHolder && info is DetailTextInfo) {
            holder?.apply {
                // LinkMovementMethod lets clickable spans in the text respond to taps. It is set
                // on every bind, before the text.
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView.text = info.getText()
            }
        }
    }

    override val itemType: Int
        get() {
        return 2
    }

    public class DetailTextViewHolder(itemView: View?) : SnapShotViewHolder(itemView), TextTag {
        /**
         * The inflated layout must contain detail_content_text, or the !! throws when the holder
         * is created.
         */
        val textView: TextView = itemView?.findViewById<TextView>(R.id.detail_content_text)!!
        override fun getTagType(): Int {
            return textView.text.length
        }

        override fun getTagText(): String {
            return textView.text.toString()
        }
    }
}
