/*
 * Callback that BaseAdapter.AdapterItemClickListener invokes with the bound position, the clicked
 * view and the row's holder.
 */
package cn.dalroro.university.lib.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.evmeto.lib.huskar.base.PatchRedirect

interface OnItemClickListener {
    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    fun onItemClick(position: Int, view: View?, viewHolder: RecyclerView.ViewHolder)
}
