/*
 * Shows a list of LinkBean rows in a RecyclerView, each row a LinkItemHolder inflated from
 * layout_link_item. The adapter keeps the list it is given by reference, so deleting a row also
 * removes it from the caller's list. When a deletion empties that list, it posts an event to the
 * activity-scoped LinkLayoutDelete model.
 */
package cn.dalroro.university.link

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.evmeto.tribe.module.publish.R
import com.evmeto.tribe.module.publish.livedata.LinkLayoutDelete

class LinkBaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null means no rows, and getItemCount then reports zero.
     */
    var links: ArrayList<LinkBean>? = null

    fun updateLinks(links: ArrayList<LinkBean>?) {
        this.links = links
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return links?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LinkItemHolder) {
            // Each bind gives the row a new listener that removes this item object rather than its
            // index, so the right entry goes even after earlier rows have shifted.
            links?.get(position)?.let { data ->
                holder.bind(data, object : DeleteListener {
                    override fun onDelete() {
                        links?.remove(data)
                        notifyDataSetChanged()
                        links?.let {
                            // Once the last link is removed, tell the page to drop the link section
                            if (it.isEmpty() && holder.itemView.context is AppCompatActivity) {
                                // The model is scoped to the activity, so observers elsewhere on
                                // the page see the value.
                                val viewModel: LinkLayoutDelete = ViewModelProvider(holder.itemView.context as AppCompatActivity).get(
                                    LinkLayoutDelete::class.java)
                                viewModel.deleteEvent.value = 1
                            }
                        }
                    }

                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_link_item, parent, false)
        return LinkItemHolder(view)
    }
}
