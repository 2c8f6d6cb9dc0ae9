/*
 * Data for one recommendation row, read by RecommendImageItem.bindViewHolder; its viewType
 * defaults to 1, so it maps to that item.
 */
package cn.dalroro.university.lib.list.business

import cn.dalroro.university.lib.list.ListInfo

import com.evmeto.lib.huskar.base.PatchRedirect

open class RecommendFeedInfo : ListInfo() {
    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    var title: String? = null
    var description: String? = null
    var source: String? = null
    var imageUrl: String? = null
    var readCount: String? = null
    var articleId: String? = null
    /**
     * When true, the title is shown in bold.
     */
    var bold: Boolean = false
    /**
     * When true, the source label gets no click action even if a link or play URL is set.
     */
    var linkDisabled: Boolean = false
    var playUrl: String? = null
    /**
     * Controls the divider: visible when true, invisible with its space kept when false.
     */
    var iconVisible: Boolean = true
    /**
     * Shows the tag button, whose tap calls onTagClick.
     */
    var tagVisible: Boolean = false
    /**
     * A non-empty link turns the source blue, hides the read count, and takes click precedence
     * over playUrl.
     */
    var linkUrl: String? = null
    var trackingId: String? = null
    private var feedViewType = 1
    override var viewType: Int
        get() = feedViewType
        set(value) {
            feedViewType = value
        }
}
