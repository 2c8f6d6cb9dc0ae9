/*
 * Looks up the views of one vote option row once, when the holder is built, and keeps them as
 * fields so later binding code can reach them without searching again.
 */
package com.evmeto.tribe.module.details.view.widget

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cn.dalroro.university.lib.list.ListViewHolder
import com.evmeto.lib.huskar.base.PatchRedirect
import com.dranorex.module.group.R

class VoteViewHolder(itemView: View) : ListViewHolder(
        itemView) {

    companion object{
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }

    /**
     * Each view is nullable because findViewById returns null when the inflated layout lacks that
     * id, so callers must handle a missing view.
     */
    val rootLayout: View? = itemView.findViewById(R.id.root_layout)
    val itemName: TextView? = itemView.findViewById(R.id.vote_item_name)
    val selectProgress: ProgressBar? = itemView.findViewById(R.id.vote_select_progress)
    val notSelectProgress: ProgressBar? = itemView.findViewById(R.id.vote_not_select_progress)
    val selectImage: ImageView? = itemView.findViewById(R.id.vote_item_select_image)
    val itemNum: TextView? = itemView.findViewById(R.id.vote_item_num)

}
