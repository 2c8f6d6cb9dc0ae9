/*
 * Supplies the detail-page row that shows a hot list and reports analytics for it.
 * createViewHolder inflates the row into a DetailHotListHolder. bindViewHolder hands the bean of
 * the DetailHostListInfo at the position to onBind. onBind registers two callbacks on the
 * DetailHotListView: an exposure report the first time each distinct hot item is displayed, and a
 * click report, both tagged with ids from the bound bean. Each creation, binding and callback
 * method returns early when PatchProxy reports the call as handled.
 */
package com.evmeto.tribe.module.details.view.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.huskar.core.PatchProxyResult
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.evmeto.tribe.module.details.api.HotListItemBean
import com.evmeto.tribe.module.details.dot.DetailDots
import com.evmeto.tribe.module.details.view.widget.DetailHotListView
import com.evmeto.tribe.module.details.view.widget.OnDetailHotListListener
import com.dranorex.module.group.R

class DetailHotListItem : ListItem {
    companion object {
        var patchRedirect: PatchRedirect? = null

    }

    /**
     * When the proxy result reports isSupport, its stored result is returned as the holder.
     * Otherwise the layout is inflated with attachToRoot false, so the parent only supplies layout
     * parameters.
     */
    override fun createViewHolder(context: Context?, parent: ViewGroup?, viewType: Int): ListViewHolder {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(context, parent, viewType), this, patchRedirect,
                false, 4270, arrayOf(Context::class.java, ViewGroup::class.java, Int::class.java),
                ListViewHolder::class.java)
        if (result.isSupport) {
            return result.result as ListViewHolder
        }
        return DetailHotListHolder(LayoutInflater.from(context).inflate(R.layout.detail_hot_list_info, parent, false))
    }

    override fun bindViewHolder(context: Context?, viewHolder: ListViewHolder?, position: Int,
                                dataList: List<ListInfo>?) {
        if (PatchProxy.proxy(arrayOf(context, viewHolder, position, dataList), this, patchRedirect, false, 4271,
                        arrayOf(Context::class.java, ListViewHolder::class.java, Int::class.java, List::class.java),
                        Void.TYPE).isSupport) {
            return
        }
        val listInfo = dataList?.get(position)
        // Both type checks must pass; a row whose holder or data has another type is left unbound.
        if (viewHolder is DetailHotListHolder && listInfo is DetailHostListInfo) {
            viewHolder.onBind(listInfo.getDetailInfo())
        }
    }

    override val itemType: Int
        get() {
        return 8
    }

    class DetailHotListHolder(itemView: View?) : ListViewHolder(itemView) {
        companion object {
            var patchRedirect: PatchRedirect? = null
            var patchRedirectListener: PatchRedirect? = null
            var patchRedirectItemClick: PatchRedirect? = null

        }

        val hotListView: DetailHotListView? = itemView?.findViewById(R.id.detail_hot_list_view)
        /**
         * Hot items this holder has already reported as exposed, compared with equals. It is not
         * cleared in onBind, so an item stays skipped after the holder is rebound.
         */
        var hotItems: ArrayList<HotListItemBean?> = ArrayList();
        fun onBind(detailInfo: DetailInfoBean?) {
            if (PatchProxy.proxy(arrayOf(detailInfo), this, patchRedirect, false, 4140, arrayOf(
                            DetailInfoBean::class.java), Void.TYPE).isSupport) {
                return
            }
            hotListView?.apply {
                // A new listener is passed on every bind and captures the current detailInfo, so
                // events carry the ids of the bean bound last.
                this.loadHotList(object : OnDetailHotListListener {
                    override fun onRankItemDisplayed(position: Int, info: HotListItemBean?) {
                        if (PatchProxy.proxy(arrayOf(position, info), this, patchRedirectListener, false,
                                        4461, arrayOf(Int::class.java, HotListItemBean::class.java),
                                        Void.TYPE).isSupport) {
                            return
                        }
                        // Reports each distinct item once: the first display adds it and fires the
                        // exposure event, and later displays of an equal item do nothing. A null
                        // info follows the same rule, so it is reported once with a null content
                        // id.
                        if (!hotItems.contains(info)) {
                            hotItems.add(info)
                            DetailDots.reportExposeHotnews(info?.contentId, detailInfo?.nid,
                                    detailInfo?.contentId,
                                    detailInfo?.universityInfo?.yid, detailInfo?.recDotType)
                        }
                    }
                })
            }
            hotListView?.apply {
                // Replaces any earlier click callback. A click only reports the event with the
                // clicked content id and the detail bean's ids.
                this.hotItemClick = (object : DetailHotListView.HotItemClick {
                    override fun onItemClick(contentId: String, postion: Int) {
                        if (PatchProxy.proxy(arrayOf(contentId, postion), this, patchRedirectItemClick,
                                        false, 4412, arrayOf(String::class.java, Int::class.java),
                                        Void.TYPE).isSupport) {
                            return
                        }
                        DetailDots.reportClickHotnewsDetail(contentId, detailInfo?.nid,
                                detailInfo?.contentId,
                                detailInfo?.universityInfo?.yid, detailInfo?.recDotType)
                    }
                })
            }
        }
    }
}
