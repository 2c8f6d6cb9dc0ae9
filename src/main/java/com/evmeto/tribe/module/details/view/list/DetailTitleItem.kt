/*
 * Supplies a list row that shows a content title: createViewHolder inflates the title layout into
 * a DetailTitleViewHolder, and bindViewHolder takes the DetailTitleInfo at the given position and
 * passes its title to that holder. The holder hides the title view when the title is null or
 * empty. Rows whose holder or info have other types are left unchanged.
 */
package com.evmeto.tribe.module.details.view.list

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.dalroro.university.lib.list.CustomListItem
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListViewHolder
import cn.dalroro.university.lib.list.SnapShotViewHolder

import com.dranorex.module.group.R

class DetailTitleItem : CustomListItem() {

    override fun createViewHolder(context: Context?, group: ViewGroup?, viewType: Int): ListViewHolder {
        val viewItem = LayoutInflater.from(context).inflate(R.layout.detail_content_title_item, group, false)
        return DetailTitleViewHolder(viewItem)
    }

    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
        bindTitle(context, holder, position, list, false)
    }

    private fun bindTitle(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?, fromPayload: Boolean) {
        // A null list gives a null info, so nothing is bound. A position outside the list throws
        // from get.
        val info = list?.get(position)
        if (holder is DetailTitleViewHolder && info is DetailTitleInfo) {
            holder.setTitle(info.getInfo()?.mixInfo?.title)
        }
    }

    override val itemType: Int
        get() {
        return 1
    }

    class DetailTitleViewHolder(itemView: View?) : SnapShotViewHolder(itemView) {
        val titleView: TextView? = itemView?.findViewById(R.id.detail_msg_title)

        fun setTitle(title: String?) {
            // TextUtils.isEmpty is true for both null and "". GONE removes the view from layout,
            // so an empty title leaves no blank space.
            if (TextUtils.isEmpty(title)) {
                titleView?.visibility = View.GONE
            } else {
                titleView?.text = title
                // Visibility is set back explicitly because a recycled holder may have been hidden
                // by an earlier empty title.
                titleView?.visibility = View.VISIBLE
            }
        }
    }
}
