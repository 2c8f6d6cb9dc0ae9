/*
 * Contract for one kind of row in ListAdapter. itemType is matched against a row's viewType to
 * create a holder, but bindViewHolder is called for every row, so implementations must check the
 * holder themselves.
 */
package cn.dalroro.university.lib.list

import android.content.Context
import android.view.ViewGroup

import com.evmeto.lib.huskar.base.PatchRedirect

interface ListItem {
    companion object {
        var patchRedirect: PatchRedirect? = null
    }


    val itemType: Int

    fun createViewHolder(context: Context?, parent: ViewGroup?, viewType: Int): ListViewHolder

    fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?)
}
