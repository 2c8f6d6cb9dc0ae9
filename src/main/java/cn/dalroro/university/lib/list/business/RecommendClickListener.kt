/*
 * Callbacks that RecommendImageItem fires before it opens a link, video or article. Each receives
 * the row position, and the video and article callbacks also get the feed's articleId and
 * trackingId.
 */
package cn.dalroro.university.lib.list.business

import android.content.Context

import com.evmeto.lib.huskar.base.PatchRedirect

interface RecommendClickListener {
    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    fun onLinkClick(context: Context?, link: String?, position: Int)

    fun onVideoClick(context: Context?, playUrl: String?, articleId: String?, position: Int, trackingId: String?)

    fun onReadClick(context: Context?, articleId: String?, position: Int, trackingId: String?)
}
