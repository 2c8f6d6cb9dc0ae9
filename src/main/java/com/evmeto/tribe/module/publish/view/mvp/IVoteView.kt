/*
 * View contract for showing or hiding the vote section and placing a supplied layout in it.
 */
package com.evmeto.tribe.module.publish.view.mvp

import android.view.View
import com.evmeto.tribe.module.publish.view.base.BaseView

interface IVoteView : BaseView<IVotePresenter> {

    fun setVoteVisible(isVote : Boolean)

    fun setVoteContent(content : View?)
}
