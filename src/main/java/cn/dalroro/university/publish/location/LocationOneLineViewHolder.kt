/*
 * Caches the name text, check mark image and clickable layout of a one-line location row; the
 * class is open so a subclass can add views.
 */
package cn.dalroro.university.publish.location

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.dalroro.university.lib.list.ListViewHolder
import com.evmeto.tribe.module.publish.R

open class LocationOneLineViewHolder(itemView: View) : ListViewHolder(itemView) {
    /**
     * The !! makes holder creation fail at once if the layout lacks one of these ids.
     */
    val nameView: TextView = itemView.findViewById<TextView>(R.id.location_name)!!
    val selectImage: ImageView = itemView.findViewById<ImageView>(R.id.location_select_image)!!
    val itemLayout: View = itemView.findViewById<View>(R.id.location_item_layout)!!
}
