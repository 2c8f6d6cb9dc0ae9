/*
 * Base RecyclerView adapter that keeps a nullable, mutable list of rows and forwards item clicks
 * to one optional listener. The row count comes from that list, so addData and clearData change
 * what the adapter shows in place. Neither method notifies the adapter, so callers must do that
 * themselves.
 */
package cn.dalroro.university.lib.list

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.evmeto.lib.huskar.base.PatchRedirect

abstract class BaseAdapter<VH : RecyclerView.ViewHolder, T>(
    val context: Context?,
    var data: MutableList<T>?
) : RecyclerView.Adapter<VH>() {

    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    var itemClickListener: OnItemClickListener? = null

    /**
     * The position is fixed when this listener is built, so it reports the position from that
     * bind.
     */
    inner class AdapterItemClickListener(
        private val position: Int,
        private val viewHolder: RecyclerView.ViewHolder
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            itemClickListener?.onItemClick(position, v, viewHolder)
        }
    }

    open fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * Appends nothing when src or data is null.
     */
    fun addData(src: List<T>?) {
        src?.let {
            data?.addAll(it)
        }
    }

    fun clearData() {
        data?.clear()
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int {
        return data?.size ?: 0
    }
}
