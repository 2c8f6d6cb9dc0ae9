/*
 * Row holder that wraps the row's LinkView in a LinkPresenter, which registers itself on that
 * view.
 */
package cn.dalroro.university.link

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.evmeto.tribe.module.publish.R

class LinkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var presenter: ILinkPresenter?

    init {
        this.presenter = LinkPresenter(itemView.findViewById<LinkView>(R.id.view_link_layout))
    }
}
