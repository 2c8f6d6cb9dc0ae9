/*
 * Base row handler for recommendation feed entries: it inflates a fixed layout into a
 * RecommendViewHolder and fills it from a RecommendFeedInfo. Binding sets text, styles and
 * visibilities, picks how the image loads, and wires clicks. Each click first notifies the
 * optional RecommendClickListener, then calls the subclass's openLink, openPlayUrl or openArticle.
 * Because ListAdapter binds every handler for every row, the holder type check is what limits this
 * code to its own rows.
 */
package cn.dalroro.university.lib.list.business

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dalroro.university.lib.R
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder

import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.tribe.lib.util.OssImageUtils
import com.evmeto.tribe.lib.util.TribeUtil

abstract class RecommendImageItem : ListItem {
    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    override val itemType: Int
        get() = CommonItemType.TYPE_RECOMMEND_IMAGE

    override fun createViewHolder(context: Context?, parent: ViewGroup?, viewType: Int): ListViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recommend_image, parent, false)
        return RecommendViewHolder(view);
    }

    /**
     * Optional; when it is null, clicks still open their targets without notifying anyone.
     */
    private var clickListener: RecommendClickListener? = null

    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
        if (holder is RecommendViewHolder) {
            // Assumes every row with a RecommendViewHolder carries a RecommendFeedInfo; a null
            // list or another model makes the cast throw.
            val feedInfo = list?.get(position) as RecommendFeedInfo
            holder.titleView?.text = feedInfo.title
            // Typeface, visibility and listeners are set in both branches because a recycled
            // holder keeps the previous row's state.
            if (feedInfo.bold) {
                holder.titleView?.typeface = Typeface.DEFAULT_BOLD
            } else {
                holder.titleView?.typeface = Typeface.DEFAULT
            }
            holder.contentView?.text = feedInfo.description
            // TextUtils.isEmpty treats null as empty. With an empty title, the title is GONE and
            // the description gets 2 lines; otherwise it gets 1.
            if (TextUtils.isEmpty(feedInfo.title)) {
                holder.titleView?.visibility = View.GONE
                holder.contentView?.maxLines = 2
            } else {
                holder.titleView?.visibility = View.VISIBLE
                holder.contentView?.maxLines = 1
            }
            holder.authorView?.text = feedInfo.source
            // A link turns the source blue and hides the read count; without one, the source is
            // grey and the count is shown.
            if (!TextUtils.isEmpty(feedInfo.linkUrl)) {
                holder.authorView?.setTextColor(Color.parseColor("#5A94FD"))
                holder.numView?.visibility = View.GONE
            } else {
                holder.authorView?.setTextColor(Color.parseColor("#999999"))
                holder.numView?.visibility = View.VISIBLE
            }
            // When linkDisabled is set, any click action is cleared; the no-target branch below
            // also clears it, so a recycled view never keeps an old row's action.
            if (feedInfo.linkDisabled) {
                holder.authorView?.setOnClickListener(null)
            } else {
                if (!TextUtils.isEmpty(feedInfo.linkUrl)) {
                    // A link wins over playUrl when both are set. The position is captured at bind
                    // time, and the URL is read from feedInfo when the tap happens.
                    holder.authorView?.setOnClickListener {
                        clickListener?.onLinkClick(context, feedInfo.linkUrl, position)
                        openLink(context, feedInfo.linkUrl!!)
                    }
                } else if (!TextUtils.isEmpty(feedInfo.playUrl)) {
                    holder.authorView?.setOnClickListener {
                        clickListener?.onVideoClick(context, feedInfo.playUrl, feedInfo.articleId, position, feedInfo.trackingId)
                        openPlayUrl(context, feedInfo.playUrl!!)
                    }
                } else {
                    holder.authorView?.setOnClickListener(null)
                }
            }
            val imageUrl = feedInfo.imageUrl
            // Non-GIF URLs load through loadImageInto with the small JPG style. GIF URLs and null
            // go through loadImageSimple with the WebP style. For example, "a.png" takes the first
            // path and "a.gif" the second.
            if (imageUrl != null && !imageUrl.contains(".gif")) {
                DYImageLoader.getInstance().loadImageInto(context, holder.imageView,
                        OssImageUtils.appendSmallJpgStyle(feedInfo.imageUrl))
            } else {
                DYImageLoader.getInstance().loadImageSimple(context, holder.imageView,
                        OssImageUtils.appendWebpStyle(feedInfo.imageUrl))
            }
            // Sets a corner radius of 2dp, converted to pixels.
            holder.imageLayout?.setRadius(DYDensityUtils.dp2px(2f))
            // The read count is formatted by TribeUtil.formatChineseCount and followed by a fixed
            // suffix.
            holder.numView?.text = "${TribeUtil.formatChineseCount(feedInfo.readCount)}阅读"
            // Tapping anywhere on the row reports onReadClick, then opens the article.
            holder.rootView?.setOnClickListener {
                clickListener?.onReadClick(context, feedInfo.articleId, position, feedInfo.trackingId)
                openArticle(context, feedInfo.articleId)
            }
            // INVISIBLE keeps the divider's space, while a hidden tag uses GONE and gives up its
            // space.
            holder.dividerView?.visibility = if (feedInfo.iconVisible) View.VISIBLE else View.INVISIBLE
            holder.moreView?.visibility = if (feedInfo.tagVisible) View.VISIBLE else View.GONE
            holder.moreView?.setOnClickListener {
                onTagClick(context, feedInfo, list)
            }
        }
    }

    /**
     * Does nothing by default; subclasses override it to handle the tag button, and they receive
     * the row's model and the whole list.
     */
    open fun onTagClick(context: Context?, recommendFeedInfo: RecommendFeedInfo, list: List<ListInfo>?) {

    }

    /**
     * Called after onVideoClick, with the play URL that was non-empty at bind time.
     */
    abstract fun openPlayUrl(context: Context?, playUrl: String)

    /**
     * Called after onLinkClick when the source label is tapped.
     */
    abstract fun openLink(context: Context?, linkUrl: String)

    /**
     * The articleId comes straight from the feed and may be null.
     */
    abstract fun openArticle(context: Context?, articleId: String?)

    /**
     * Replaces any previous listener, since only one is kept.
     */
    fun setClickListener(clickListener: RecommendClickListener) {
        this.clickListener = clickListener
    }

}
