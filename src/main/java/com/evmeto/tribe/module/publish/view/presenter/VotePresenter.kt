/*
 * Fills the vote section of the publish screen from a VoteInfo. With info, it builds a vote layout
 * through the IDetailProvider obtained from DYRouter and shows it. With null, it hides the
 * section. Clicks on the built layout are broadcast by setting clickEvent to 1 on a
 * VoteLayoutClick ViewModel.
 */
package com.evmeto.tribe.module.publish.view.presenter

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.tribe.module.details.api.IDetailProvider
import com.evmeto.tribe.module.publish.livedata.VoteLayoutClick
import com.evmeto.tribe.module.publish.view.mvp.IVotePresenter
import com.evmeto.tribe.module.publish.view.mvp.IVoteView
import com.dranorex.api.group.bean.VoteInfo

class VotePresenter(var view: IVoteView?) : IVotePresenter {
    override fun setVoteInfo(info: VoteInfo?,context: Context) {
        if (info != null) {
            val tribeDetailMainApi =
                DYRouter.getInstance()
                    .navigation(IDetailProvider::class.java)

            val voteView = tribeDetailMainApi?.createVoteViewWithListener(context,info,true,false,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The click reaches the ViewModel only when the context is an
                        // AppCompatActivity. ViewModelProvider(activity) returns the
                        // activity-scoped instance, so observers in that same activity see the
                        // event.
                        if (context is AppCompatActivity) {
                            ViewModelProvider(context).get(VoteLayoutClick::class.java)
                                .clickEvent.value = 1
                        }
                    }
                })

            // voteView is null when DYRouter finds no IDetailProvider, but the section is still
            // made visible and null is passed as its content.
            view?.setVoteVisible(true)
            view?.setVoteContent(voteView)
        } else {
            view?.setVoteVisible(false)
        }
    }

    init {
        view?.setPresenter(this)
    }

}
