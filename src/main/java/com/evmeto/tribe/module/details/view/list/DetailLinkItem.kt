/*
 * Provides the detail-page row that lists a bean's inner links in a vertical RecyclerView.
 * createViewHolder inflates the row into a LinkItemHolder, whose init wires a LinearLayoutManager
 * and one LinkInfoAdapter for that holder. bindViewHolder passes the bean of the DetailLinkInfo at
 * the position to bindLinks, which forwards a non-empty link list to the adapter. Each creation
 * and binding method returns early when PatchProxy reports the call as handled.
 */
package com.evmeto.tribe.module.details.view.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder
import cn.dalroro.university.lib.list.SnapShotViewHolder
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.huskar.core.PatchProxyResult
import com.evmeto.tribe.module.details.adapter.LinkInfoAdapter
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.dranorex.module.group.R

class DetailLinkItem : ListItem {
    companion object {
        var patchRedirect: PatchRedirect? = null

    }

    override fun createViewHolder(context: Context?, parent: ViewGroup?, viewType: Int): ListViewHolder {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(context, parent, viewType), this, patchRedirect,
                false, 5012, arrayOf(Context::class.java, ViewGroup::class.java, Int::class.java),
                ListViewHolder::class.java)
        // A handled proxy call supplies the holder. Otherwise the row layout is inflated without
        // attaching it to the parent.
        if (result.isSupport) {
            return result.result as ListViewHolder
        }
        return LinkItemHolder(
                LayoutInflater.from(context).inflate(R.layout.detail_link_list_info, parent, false))
    }

    override fun bindViewHolder(context: Context?, viewHolder: ListViewHolder?, position: Int,
                                dataList: List<ListInfo>?) {
        if (PatchProxy.proxy(arrayOf(context, viewHolder, position, dataList), this, patchRedirect, false, 5013,
                        arrayOf(Context::class.java, ListViewHolder::class.java, Int::class.java, List::class.java),
                        Void.TYPE).isSupport) {
            return
        }
        val list = dataList?.get(position)
        // A holder or data of any other type leaves the row unbound.
        if (viewHolder is LinkItemHolder && list is DetailLinkInfo) {
            viewHolder.bindLinks(list.detailInfo)
        }
    }

    override val itemType: Int
        get() {
        return 9
    }

    class LinkItemHolder(itemView: View?) : SnapShotViewHolder(itemView) {
        companion object {
            var patchRedirect: PatchRedirect? = null

        }

        val recyclerView: RecyclerView? = itemView?.findViewById(R.id.detail_link_recycler_view)
        private val adapter: LinkInfoAdapter = LinkInfoAdapter()

        /**
         * Runs once per holder, so a rebind changes only the adapter's data, not the wiring.
         */
        init {
            recyclerView?.apply {
                this.layoutManager = LinearLayoutManager(itemView?.context)
                this.adapter = this@LinkItemHolder.adapter
            }
        }

        fun bindLinks(bean: DetailInfoBean?) {
            if (PatchProxy.proxy(arrayOf(bean), this, patchRedirect, false, 4303,
                            arrayOf(DetailInfoBean::class.java), Void.TYPE).isSupport) {
                return
            }
            // A null bean, a null innerChainObj or an empty list skips the update, so the adapter
            // keeps what it showed from an earlier bind of this holder.
            bean?.let {
                it.innerChainObj?.apply {
                    if (!this.isEmpty()) {
                        adapter.updateData(this, bean)
                    }

                }
            }
        }
    }
}
