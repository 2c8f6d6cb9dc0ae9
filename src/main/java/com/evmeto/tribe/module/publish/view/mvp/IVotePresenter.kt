/*
 * Presenter contract for the vote section. A null VoteInfo means no vote, and the Context is used
 * to build the vote layout.
 */
package com.evmeto.tribe.module.publish.view.mvp

import android.content.Context
import com.evmeto.tribe.module.publish.view.base.BasePresenter
import com.dranorex.api.group.bean.VoteInfo

interface IVotePresenter : BasePresenter {

    fun setVoteInfo(info : VoteInfo?,context: Context)
}
