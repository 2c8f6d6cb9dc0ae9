/*
 * A ListViewHolder subtype that adds no behaviour, so it serves only as a distinct type for
 * instance checks.
 */
package cn.dalroro.university.lib.list

import android.view.View

import com.evmeto.lib.huskar.base.PatchRedirect

open class SnapShotViewHolder(itemView: View?) : ListViewHolder(itemView) {

    companion object {
        var patchRedirect: PatchRedirect? = null
    }
}
