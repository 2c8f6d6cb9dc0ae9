/*
 * Row handler that wraps one prebuilt View as a full-width header row with itemType 0.
 */
package cn.dalroro.university.lib.list.business

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder

import com.evmeto.lib.huskar.base.PatchRedirect

open class HeaderItem(var view: View) : ListItem {
    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    override val itemType: Int
        get() = 0

    /**
     * Every call wraps the same View instance, so the adapter should hold at most one header row.
     */
    override fun createViewHolder(context: Context?, parent: ViewGroup?, viewType: Int): ListViewHolder {
        // Sets full width and content height, using RecyclerView's own layout params type.
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ListViewHolder(view)
    }

    /**
     * Nothing to bind, so the header view's content is left as it is.
     */
    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {

    }
}
