/*
 * Open view holder shared by all list items; a null itemView throws at construction because of the
 * non-null assertion.
 */
package cn.dalroro.university.lib.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.evmeto.lib.huskar.base.PatchRedirect

open class ListViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
    companion object {
        var patchRedirect: PatchRedirect? = null
    }
}
