/*
 * A list item whose custom bind hook falls back to the ordinary bindViewHolder, so subclasses
 * override it only when ListAdapter.bindItems should bind differently.
 */
package cn.dalroro.university.lib.list

import android.content.Context

import com.evmeto.lib.huskar.base.PatchRedirect

abstract class CustomListItem : ListItem {
    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    open fun bindCustomViewHolder(
        context: Context?,
        holder: ListViewHolder?,
        position: Int,
        list: List<ListInfo>?
    ) {
        bindViewHolder(context, holder, position, list)
    }
}
