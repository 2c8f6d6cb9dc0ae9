/*
 * Inflates the text-only recommendation row and fills a RecommendTextViewHolder from the
 * RecommendFeedInfo at the bound position. bindViewHolder sets text, visibility, line limits,
 * colors and click handlers from the feed fields. Each click first notifies the optional
 * RecommendClickListener and then calls the matching hook that subclasses implement.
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
import com.evmeto.tribe.lib.util.TribeUtil

/**
 * 资讯推荐文章样式（无图）
 * */
abstract class RecommendTextItem : ListItem {
    /**
     * Read inside each click lambda when the click happens, so a listener set after binding is
     * still notified; while null, only the subclass hooks run.
     */
    private var clickListener: RecommendClickListener? = null

    /**
     * Fixed type value for every subclass; createViewHolder ignores its viewType argument and
     * always builds the same holder.
     */
    override val itemType: Int
        get() = 2
    override fun createViewHolder(context: Context?, parent: ViewGroup?, viewType: Int): ListViewHolder {
        val ltView =  LayoutInflater.from(context).inflate(R.layout.recommend_text,
                parent, false)
        return RecommendTextViewHolder(ltView)
    }

    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
        if (holder is RecommendTextViewHolder) {
            // The entry must be a RecommendFeedInfo; the cast throws if it is another type or if
            // the list is null.
            val feedInfo = list?.get(position) as RecommendFeedInfo
            holder.titleView?.setText(feedInfo.title)

            // Both branches set a value, because a recycled holder keeps the previous row's
            // typeface; the visibility checks below follow the same rule.
            if (feedInfo.bold) {
                holder.titleView?.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                holder.titleView?.setTypeface(Typeface.DEFAULT)
            }
            holder.contentView?.text = feedInfo.description
            // With no title, the title is hidden and the description may use two lines instead of
            // one.
            if (TextUtils.isEmpty(feedInfo.title)) {
                holder.titleView?.visibility = View.GONE
                holder.contentView?.maxLines = 2
            } else {
                holder.titleView?.visibility = View.VISIBLE
                holder.contentView?.maxLines = 1
            }
            if (TextUtils.isEmpty(feedInfo.description)) {
                holder.contentView?.visibility = View.GONE
            } else {
                holder.contentView?.visibility = View.VISIBLE
            }
            holder.authorView?.setText(feedInfo.source)
            // A link URL turns the source text blue and hides the read count; without one, the
            // text is grey and the count shows.
            if (!TextUtils.isEmpty(feedInfo.linkUrl)) {
                holder.authorView?.setTextColor(Color.parseColor("#5A94FD"))
                holder.numView?.visibility = View.GONE
            } else {
                holder.authorView?.setTextColor(Color.parseColor("#999999"))
                holder.numView?.visibility = View.VISIBLE
            }
            // Order of priority for the source click: linkDisabled clears it, then linkUrl opens
            // the link, then playUrl plays the video, else it is cleared. For example, an empty
            // linkUrl with a non-empty playUrl takes the video path.
            if (feedInfo.linkDisabled) {
                holder.authorView?.setOnClickListener(null)
            } else {
                if (!TextUtils.isEmpty(feedInfo.linkUrl)) {
                    holder.authorView?.setOnClickListener {
                        clickListener?.onLinkClick(context, feedInfo.linkUrl, position)
                        onPrimaryClick(context, feedInfo.linkUrl)
                    }
                } else {
                    if (!TextUtils.isEmpty(feedInfo.playUrl)) {
                        holder.authorView?.setOnClickListener {
                            clickListener?.onVideoClick(context, feedInfo.playUrl,
                                    feedInfo.articleId, position, feedInfo.trackingId)
                            // The play URL is passed as the hook's linkUrl argument.
                            onSecondaryClick(context, feedInfo.playUrl)
                        }
                    } else {
                        holder.authorView?.setOnClickListener(null)
                    }
                }
            }
            // Formatted by TribeUtil with 阅读 appended; this is visible only when there is no link
            // URL.
            holder.numView?.text = TribeUtil.formatChineseCount(feedInfo.readCount) + "阅读"
            holder.rootView?.setOnClickListener {
                clickListener?.onReadClick(context, feedInfo.articleId,
                        position, feedInfo.trackingId)
                onItemClick(context, feedInfo.articleId)
            }
            // INVISIBLE keeps the divider's space, whereas moreView uses GONE and frees its space.
            holder.dividerView?.visibility = if (feedInfo.iconVisible) View.VISIBLE else View.INVISIBLE
            holder.moreView?.visibility = if (feedInfo.tagVisible) View.VISIBLE else View.GONE
            holder.moreView?.setOnClickListener({
               onMoreClick(context, feedInfo, list)
            })
        }
    }

    fun setClickListener(recommendClickListener: RecommendClickListener) {
        this.clickListener = recommendClickListener
    }

    /**
     * Does nothing by default; an override gets the tapped entry and the whole list.
     */
    open fun onMoreClick(context: Context?,
                         recommendFeedInfo: RecommendFeedInfo,
                         list: List<ListInfo>?) {

    }

    abstract fun onItemClick(context: Context?, articleId: String?)
    abstract fun onPrimaryClick(context: Context?, linkUrl: String?)
    abstract fun onSecondaryClick(context: Context?, linkUrl: String?)
}
