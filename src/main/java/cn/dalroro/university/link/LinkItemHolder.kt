/*
 * Holds one link row. Binding sets the title text, makes a title tap open the link's url through
 * the detail provider obtained from DYRouter, and passes close taps to the DeleteListener supplied
 * by the adapter.
 */
package cn.dalroro.university.link

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.tribe.module.details.api.IDetailProvider
import com.evmeto.tribe.module.publish.R

class LinkItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Both lookups are non-null asserted, so an item layout without these ids fails when the
     * holder is constructed.
     */
    val titleView = itemView.findViewById<TextView>(R.id.publish_link_cell)!!
    val closeView = itemView.findViewById<ImageView>(R.id.publish_link_close)!!

    fun bind(item: LinkBean, deleteListener: DeleteListener) {
        titleView.text = item.title
        titleView.setOnClickListener {
            DYRouter.getInstance()
                .navigation(IDetailProvider::class.java)
                .openVideoPage(itemView.context, item.url, "4")
        }
        closeView.setOnClickListener {
            deleteListener.onDelete()
        }
    }
}
