/*
 * Feeds a RecyclerView with UniversityInfoBean entries, showing tagged entries as section headers
 * and the rest as tappable university rows with icon, name and distance. The adapter owns one
 * mutable list that setData refills and appendData extends, and both inner holders read that same
 * list by position when binding. The row holder reads the list again at click time to hand the
 * entry to the registered listener. Every method first passes its arguments, a numeric id and the
 * shared patchRedirect to PatchProxy.proxy, and returns early with that result when it reports
 * isSupport, so the body below runs only otherwise.
 */
package com.evmeto.tribe.module.publish.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.module.publish.R
import com.dranorex.api.group.bean.UniversityInfoBean

class UniversitySelectAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type returned for entries with a non-empty tag, and onCreateViewHolder builds a
     * TitleHolder for it.
     */
    private var contentViewType = 0
    /**
     * View type returned for entries without a tag, and it selects the university item layout, not
     * a header.
     */
    private val titleViewType = 1
    /**
     * Backing list shared with both inner holders; it starts empty and setData and appendData
     * change it in place.
     */
    private var universities: MutableList<UniversityInfoBean>? = ArrayList()
    /**
     * Optional receiver of row taps; while it is null, taps do nothing.
     */
    private var itemClickListener: OnItemClickListener? = null

    /**
     * Returns the backing list itself rather than a copy, so it reflects later setData and
     * appendData calls.
     */
    fun getData(): List<UniversityInfoBean>? {
        return this.universities
    }

    override fun getItemCount(): Int {
        val result =
            PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 7813, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)
        if (result.isSupport) {
            return result.result as Int
        }

        // A null list counts as empty.
        return if (universities != null) universities!!.size else 0
    }

    // Entries carrying a tag are rendered with the header layout, the others with the university item layout.
    override fun getItemViewType(position: Int): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(position), this, patchRedirect, false, 7812, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Int::class.javaPrimitiveType)
        if (result.isSupport) {
            return result.result as Int
        }
        // A null list or a null entry gives a null tag, which TextUtils treats as empty, so the
        // row falls to titleViewType and the university item layout.
        return if (!TextUtils.isEmpty(universities?.get(position)?.tag)) contentViewType else titleViewType
    }


    /**
     * Adds entries at the end and notifies only the new range, so the rows already shown are not
     * rebound.
     */
    fun appendData(beans: List<UniversityInfoBean>) {
        if (PatchProxy.proxy(
                arrayOf<Any>(beans),
                this,
                patchRedirect,
                false,
                7814,
                arrayOf<Class<*>>(MutableList::class.java),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        if (universities == null) {
            universities = ArrayList()
        }
        // The old size is the first inserted index: with 5 rows and 3 new beans this notifies
        // start 5 and count 3, covering positions 5 to 7, and an empty beans list notifies a count
        // of 0.
        val last = universities!!.size
        universities!!.addAll(beans)
        notifyItemRangeInserted(last, beans.size)
    }

    /**
     * Replaces all entries; beans must be non-null because the addAll below asserts it with !!.
     */
    fun setData(beans: List<UniversityInfoBean>?) {

        if (PatchProxy.proxy(
                arrayOf<Any?>(beans),
                this,
                patchRedirect,
                false,
                7815,
                arrayOf<Class<*>>(MutableList::class.java),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        // Clears in place instead of assigning a new list, so the object earlier returned by
        // getData stays the one the adapter uses.
        if (universities == null) {
            universities = ArrayList()
        } else {
            universities!!.clear()
        }
        universities!!.addAll(beans!!)
        // A full refresh, since any row may have changed its content or its view type.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * Hands binding to the holder that was created for the row's view type; any other holder type
     * is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val proxy = PatchProxy.proxy(
            arrayOf<Any>(holder, position),
            this,
            patchRedirect,
            false,
            7811,
            arrayOf<Class<*>?>(
                RecyclerView.ViewHolder::class.java,
                Int::class.javaPrimitiveType
            ),
            Void.TYPE
        )
        if (proxy.isSupport) {
            return
        }
        if (holder is TitleHolder) {
            holder.bind(position)
        } else if (holder is UniversitySelectHolder) {
            holder.bind(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val proxy = PatchProxy.proxy(
            arrayOf<Any>(parent, viewType),
            this,
            patchRedirect,
            false,
            7810,
            arrayOf<Class<*>?>(
                ViewGroup::class.java,
                Int::class.javaPrimitiveType
            ),
            RecyclerView.ViewHolder::class.java
        )
        if (proxy.isSupport) {
            return proxy.result as RecyclerView.ViewHolder
        }
        val viewHolder: RecyclerView.ViewHolder
        // Untagged rows (titleViewType) get the tappable item layout, and tagged rows fall through
        // to the header layout.
        if (viewType == titleViewType) {
            viewHolder = UniversitySelectHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.university_item_layout, parent, false)
            )
        } else {
            viewHolder = TitleHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.university_item_header, parent, false)
            )
        }
        return viewHolder
    }

    /**
     * Callback for taps on university rows, given the adapter position at tap time and the entry
     * stored there.
     */
    interface OnItemClickListener {
        companion object {
            @JvmField
            val patchRedirect: PatchRedirect? = null
        }

        fun onItemClick(position: Int, bean: UniversityInfoBean?)
    }

    /**
     * Header row; it is an inner class so it can read the adapter's list directly.
     */
    inner class TitleHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val headerText: TextView = itemView.findViewById(R.id.header_text)!!
        fun bind(position: Int) {
            val proxy = PatchProxy.proxy(
                arrayOf<Any>(position),
                this,
                patchRedirect,
                false,
                8199,
                arrayOf<Class<*>?>(Int::class.javaPrimitiveType),
                Void.TYPE
            )
            if (proxy.isSupport) {
                return
            }
            // Reads the entry by the bound position, so the list must still hold that index when
            // binding happens.
            val bean = universities!![position]
            headerText.text = bean?.tag
        }

    }

    /**
     * Tappable university row that serves as the click listener for its whole item view.
     */
    inner class UniversitySelectHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val icon: DYImageView = itemView.findViewById(R.id.university_icon)!!
        private val nameView: TextView = itemView.findViewById(R.id.university_name)!!
        private val distanceView: TextView = itemView.findViewById(R.id.real_distance)!!


        init {
            itemView.setOnClickListener(this)
        }

        fun bind(position: Int) {
            val proxy = PatchProxy.proxy(
                arrayOf<Any>(position),
                this,
                patchRedirect,
                false,
                7981,
                arrayOf<Class<*>?>(Int::class.javaPrimitiveType),
                Void.TYPE
            )
            if (proxy.isSupport) {
                return
            }
            val bean = universities!![position]
            DYImageLoader.getInstance().loadImageInto(icon.context, icon, bean?.cover)
            nameView.text = bean?.name

            // A non-empty distance is formatted by TribeUtil and shown after a leading label;
            // otherwise the text is blanked so a recycled view does not keep the previous row's
            // value.
            if (!TextUtils.isEmpty(bean?.distance)) distanceView.text = String.format(
                "距离%s",
                TribeUtil.formatDistance(bean?.distance)
            ) else distanceView.text = ""
            // Adapter position 1 hides the distance whatever the entry holds, and every other
            // position shows it again, because recycled views keep the visibility set by their
            // last bind.
            if (position == 1) {
                distanceView.visibility = View.GONE
            } else distanceView.visibility = View.VISIBLE
        }

        override fun onClick(v: View) {
            val proxy = PatchProxy.proxy(
                arrayOf<Any>(v),
                this,
                patchRedirect,
                false,
                7982,
                arrayOf<Class<*>>(View::class.java),
                Void.TYPE
            )
            if (proxy.isSupport) {
                return
            }
            if (v === itemView) {
                // Uses the position at tap time rather than at bind time, so rows shifted by later
                // inserts still report the right entry; NO_POSITION means the row is no longer
                // tied to an item, and the tap is dropped.
                val pos = adapterPosition
                if (pos == RecyclerView.NO_POSITION) return
                itemClickListener?.onItemClick(pos, universities!![pos])
            }
        }
    }

    /**
     * Redirect handle passed to every PatchProxy.proxy call in this adapter and its holders; it
     * starts as null.
     */
    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }


}
