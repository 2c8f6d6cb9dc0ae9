/*
 * Immutable record of one bottom tab: its view, optional fragment and two flags.
 */
package cn.dalroro.university.lib.launch

import android.view.View
import androidx.fragment.app.Fragment

data class HomeItem(val view:View,
                    val fragment: Fragment?,
                    val hasShowStatus:Boolean,
                    val isMoreItem:Boolean) {
}
