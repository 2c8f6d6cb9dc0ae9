/*
 * A FrameLayout inflates the vote layout into itself and reports taps as events through
 * activity-wide ViewModels, not callbacks. Tapping the container sets VoteLayoutClick.clickEvent
 * to 1, and tapping the delete view sets VoteLayoutDelete.deleteEvent to 1. Callers replace the
 * shown content with setVoteContent and switch the whole layout on or off with setVoteVisible.
 */
package com.evmeto.tribe.module.publish.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.evmeto.tribe.module.publish.R
import com.evmeto.tribe.module.publish.livedata.VoteLayoutClick
import com.evmeto.tribe.module.publish.livedata.VoteLayoutDelete
import com.evmeto.tribe.module.publish.view.mvp.IVotePresenter
import com.evmeto.tribe.module.publish.view.mvp.IVoteView

class VoteLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), IVoteView {

    private var layoutView: View? = null
    private var container: ViewGroup? = null
    private var deleteView: View? = null

    init {
        // With attachToRoot set to true, the result is this layout itself, so the findViewById
        // calls below search its inflated children.
        layoutView = LayoutInflater.from(context).inflate(R.layout.layout_publish_vote, this, true)
        container = layoutView?.findViewById(R.id.vote_layout)
        container?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Events are sent only when the context is an AppCompatActivity. Setting the same
                // value 1 on every tap still notifies observers, because setValue dispatches on
                // each call.
                if (context is AppCompatActivity) {
                    ViewModelProvider(context).get(VoteLayoutClick::class.java).clickEvent.value = 1
                }
            }
        })
        deleteView = layoutView?.findViewById(R.id.vote_delete)
        deleteView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (context is AppCompatActivity) {
                    ViewModelProvider(context).get(VoteLayoutDelete::class.java).deleteEvent.value = 1
                }
            }
        })
    }

    override fun setVoteContent(content: View?) {
        // Removing the old children first means the container holds only the content from the
        // latest call.
        container?.removeAllViews()
        container?.addView(content)
    }

    override fun setVoteVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden layout takes up no space in its parent.
        visibility = if (visible) VISIBLE else GONE
    }

    override fun setPresenter(presenter: IVotePresenter?) {
    }
}
