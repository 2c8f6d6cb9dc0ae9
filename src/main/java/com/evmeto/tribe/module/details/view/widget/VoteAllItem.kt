/*
 * Supplies list rows of type 2 that inflate the vote_all_item layout into a ListViewHolder and
 * bind no data, so the row shows the layout as inflated; the type matches VoteAllListInfo's
 * default viewType.
 */
package com.evmeto.tribe.module.details.view.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.dranorex.module.group.R

class VoteAllItem : ListItem {
    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }

    override val itemType: Int
        get() {
        return 2
    }

    override fun createViewHolder(context: Context?, group: ViewGroup?, viewType: Int): ListViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(context, group, viewType), this, patchRedirect, false, 4203, arrayOf<Class<*>>(Context::class.java, ViewGroup::class.java, Int::class.java), ListViewHolder::class.java)
        if (result.isSupport) {
            return result.result as ListViewHolder
        }
        // attachToRoot is false, so group only supplies layout parameters and the list attaches
        // the view itself.
        return ListViewHolder(LayoutInflater.from(context).inflate(R.layout.vote_all_item, group, false))
    }

    /**
     * Nothing is bound; position and list are ignored.
     */
    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
    }

}
