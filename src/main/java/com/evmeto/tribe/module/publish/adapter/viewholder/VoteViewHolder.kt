/*
 * Holds a row with the vote layout and creates a VotePresenter for it as soon as the holder is
 * built, failing at construction if view_vote_layout is missing. getPresenter reads the presenter
 * later, and setPresenter can replace it or set it to null.
 */
package com.evmeto.tribe.module.publish.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.tribe.module.publish.R
import com.evmeto.tribe.module.publish.view.VoteLayout
import com.evmeto.tribe.module.publish.view.mvp.IVotePresenter
import com.evmeto.tribe.module.publish.view.presenter.VotePresenter

class VoteViewHolder constructor(itemView: View) :RecyclerView.ViewHolder(itemView) {
    private var mPresenter: IVotePresenter? = null

    init {
        val voteLayout: VoteLayout = itemView.findViewById(R.id.view_vote_layout)!!
        mPresenter = VotePresenter(voteLayout)
    }

    fun getPresenter(): IVotePresenter? = mPresenter

    fun setPresenter(presenter: IVotePresenter?) {
        mPresenter = presenter
    }

    companion object{
        @JvmField
        var patchRedirect:PatchRedirect? = null
    }
}
