/*
 * Binds one link row by drawing a link icon followed by the link title in a TextView. Tapping the
 * row reports the click and then opens the linked content. The report carries the link's contentId
 * plus ids taken from the optional DetailInfoBean, any of which may be null. Navigation goes
 * through the IDetailProvider service found by DYRouter.
 */
package com.evmeto.tribe.module.details.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.evmeto.tribe.module.details.api.IDetailProvider
import com.evmeto.tribe.module.details.api.LinkInfoBean
import com.evmeto.tribe.module.details.dot.DetailDots
import com.dranorex.module.group.R
import com.dranorex.module.group.corner.ImageLabelSpan

open class LinkItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var textView: TextView = itemView.findViewById(R.id.publish_link_cell)

    fun bind(bean: LinkInfoBean, detailInfo: DetailInfoBean?) {
        val imageLabelSpan = ImageLabelSpan(itemView.context, R.drawable.icon_link_nor)
        val ssb = SpannableStringBuilder().apply {
            append("picture")
            // "picture" is the only text appended so far, so length - 7 is 0 and the icon span
            // covers exactly that placeholder word.
            setSpan(imageLabelSpan, length - 7, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(" ")
            // contentTitle may be null.
            append(bean.contentTitle)
        }
        textView.text = ssb
        textView.setOnClickListener {
            DetailDots.reportClickPath(
                    bean.contentId,
                    detailInfo?.nid,
                    detailInfo?.contentId,
                    detailInfo?.universityInfo?.yid,
                    ""
            )
            // If the router finds no provider, the page is not opened, but the click has already
            // been reported.
            val iBrowsing = DYRouter.getInstance().navigation(IDetailProvider::class.java)
            iBrowsing?.openVideoPage(itemView.context, bean.contentId, "4")
        }

    }

}
