/*
 * Lists link entries, with one row for each LinkInfoBean. Every row is bound by LinkItemHolder
 * together with the single DetailInfoBean shared by the whole list. Nothing shows until updateData
 * supplies the data.
 */
package com.evmeto.tribe.module.details.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.evmeto.tribe.module.details.api.LinkInfoBean
import com.dranorex.module.group.R

class LinkInfoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var links: MutableList<LinkInfoBean>? = null
    private var detailInfo: DetailInfoBean? = null


    /**
     * Replaces both the list and the detail in one step, so every row is bound against the same
     * detail.
     */
    fun updateData(list: MutableList<LinkInfoBean>?, detail: DetailInfoBean?) {
        this.links = list
        this.detailInfo = detail
        // Redraws every row, because no finer change notification is worked out.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_link_info_item, parent, false)
        return LinkItemHolder(v)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return links?.size ?: 0
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LinkItemHolder) {
            links?.get(position)?.apply {
                holder.bind(this, detailInfo)
            }
        }
    }

}
