/*
 * Adds an address TextView to the one-line location holder; the `!!` throws if the item layout
 * lacks that view.
 */
package cn.dalroro.university.publish.location

import android.view.View
import android.widget.TextView
import com.evmeto.tribe.module.publish.R

class LocationTwoLineViewHolder(itemView: View) : LocationOneLineViewHolder(itemView) {

    val addressView: TextView = itemView.findViewById<TextView>(R.id.location_address)!!
}
