/*
 * Shows topic labels as RecyclerView rows inflated from detail_label_item. Each label's text view
 * gets a click listener that opens the label page through an ILabelProvider found via DYRouter.
 * The same click reports the tap through DetailDots when detailInfo has been set. setDetailInfo
 * therefore has to be called before clicks for reporting to happen; the label list itself is fixed
 * at construction.
 */
package com.evmeto.tribe.module.details.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.evmeto.tribe.module.details.dot.DetailDots
import com.evmeto.tribe.module.label.ILabelProvider
import com.dranorex.api.group.UniversityDataUtils
import com.dranorex.module.group.R

/**
 * 话题标签
 */
class LabelAdapter(context: Context, labelList: List<LabelInfo>) : RecyclerView.Adapter<LabelAdapter.LabelViewHolder>() {
    /**
     * Assigned once in init; getItemCount returns its size and bindLabel indexes it by adapter
     * position.
     */
    private var labelList: List<LabelInfo>
    private var context: Context = context
    /**
     * Stays null until setDetailInfo is called; while it is null, clicks still open the label page
     * but nothing is reported.
     */
    private var detailInfo: DetailInfoBean? = null


    override fun getItemCount(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 5140, arrayOf<Class<*>?>(), Int::class.javaPrimitiveType)
        if (result.isSupport) {
            return result.result as Int
        }
        return labelList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        // Delegates to createLabelViewHolder, which makes its own PatchProxy check with the same
        // id but LabelViewHolder as the expected return type.
        val result = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, patchRedirect, false, 5138, arrayOf<Class<*>?>(ViewGroup::class.java, Int::class.javaPrimitiveType), RecyclerView.ViewHolder::class.java)
        return if (result.isSupport) {
            result.result as LabelViewHolder
        } else createLabelViewHolder(parent, viewType)
    }

    fun getDetailInfo(): DetailInfoBean? {
        return detailInfo
    }

    fun setDetailInfo(detailInfo: DetailInfoBean?) {
        this.detailInfo = detailInfo
    }

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, position), this, patchRedirect, false, 5142, arrayOf<Class<*>?>(RecyclerView.ViewHolder::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupport) {
            return
        }
        bindLabel(holder, position)
    }

    fun getContext(): Context {
        return context
    }

    fun setContext(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, patchRedirect, false, 5143, arrayOf<Class<*>?>(Context::class.java), Void.TYPE).isSupport) {
            return
        }
        this@LabelAdapter.context = context
    }

    inner class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per row view, so each bind only sets text and a listener on this cached
         * view.
         */
        private var labelText: TextView = itemView.findViewById(R.id.label_text)

        fun getLabelText(): TextView {
            return labelText
        }

        fun setLabelText(labelText: TextView) {
            if (PatchProxy.proxy(arrayOf<Any?>(labelText), this, patchRedirect, false, 4248, arrayOf<Class<*>?>(TextView::class.java), Void.TYPE).isSupport) {
                return
            }
            this@LabelViewHolder.labelText = labelText
        }

    }

    fun bindLabel(viewHolder: LabelViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(viewHolder, position), this, patchRedirect, false, 5141, arrayOf<Class<*>?>(LabelViewHolder::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupport) {
            return
        }
        val info = labelList[position]
        viewHolder.getLabelText().text = info.text
        // The listener captures this bind's LabelInfo and position, and it replaces any listener
        // set when the view was bound before.
        viewHolder.getLabelText().setOnClickListener { v: View? ->
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 4854, arrayOf<Class<*>?>(View::class.java), Void.TYPE).isSupport) {
                return@setOnClickListener
            }
            val iLabelProvider = DYRouter.getInstance().navigation(ILabelProvider::class.java)
            var gid: String? = null
            // With no ILabelProvider registered, navigation is skipped, but the click is still
            // reported below.
            if (iLabelProvider != null) {
                val context1 = context
                // The group id comes from the global university info, not from detailInfo or the
                // label's own yid; it stays null when no university info exists.
                val bean = UniversityDataUtils.getUniversityInfo()
                if (bean != null) {
                    gid = bean.yid
                }
                iLabelProvider.openLabelPage(context1, gid, info.tagId, info.text)
            }
            if (detailInfo != null) {
                val labelId = info.tagId
                val nid = detailInfo?.nid
                val objectId = detailInfo?.contentId
                // The bind-time position is reported as a string; for example, the third label
                // gives "2".
                val showLabelPos = position.toString()
                val universityId = detailInfo?.universityInfo?.yid
                var recDotType: String? = null
                if (detailInfo != null) {
                    recDotType = detailInfo?.recDotType
                }
                DetailDots.reportClickLabel(labelId, nid, objectId, showLabelPos, universityId, recDotType)
            }
        }
    }

    private fun createLabelViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, patchRedirect, false, 5138, arrayOf<Class<*>?>(ViewGroup::class.java, Int::class.javaPrimitiveType), LabelViewHolder::class.java)
        return if (result.isSupport) {
            result.result as LabelViewHolder
        } else LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_label_item, parent, false))
    }


    /**
     * Two labels are equal only when text, tagId and yid all match, and hashCode combines the same
     * three fields.
     */
    data class LabelInfo(val text: String, val tagId: String, val yid: String) {
        override fun equals(other: Any?): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 4820, arrayOf<Class<*>?>(Any::class.java), Boolean::class.javaPrimitiveType)
            if (result.isSupport) {
                return result.result as Boolean
            }
            if (this === other) return true
            if (other !is LabelInfo) return false
            if (text != other.text) return false
            return if (tagId != other.tagId) false else yid == other.yid
        }

        override fun hashCode(): Int {
            val result1 = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 4819, arrayOf<Class<*>?>(), Int::class.javaPrimitiveType)
            if (result1.isSupport) {
                return result1.result as Int
            }
            var result = text.hashCode()
            // The hash builds up as (text.hashCode() * 31 + tagId.hashCode()) * 31 +
            // yid.hashCode(), in Int arithmetic that wraps on overflow.
            result = 31 * result + tagId.hashCode()
            result = 31 * result + yid.hashCode()
            return result
        }

        override fun toString(): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 4818, arrayOf<Class<*>?>(), String::class.java)
            if (result.isSupport) {
                return result.result as String
            }
            return "LabelInfo(text=$text, tagId=$tagId, yid=$yid)"
        }

        companion object {
            @JvmField
            var patchRedirect: PatchRedirect? = null
        }
    }

    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null

    }

    init {
        this.labelList = labelList
    }
}
