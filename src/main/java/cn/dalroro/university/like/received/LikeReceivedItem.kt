/*
 * Renders TYPE_ITEM rows of the like list and wires their clicks. bindViewHolder returns early
 * unless the holder and the row data have the expected types, then fills the avatar, name,
 * formatted time, title with its bold flag, and cover from a LikeListInfo. Clicking the row marks
 * the target read and opens its detail page; clicking the avatar or name updates the unread count
 * and then opens the liker's homepage.
 */
package cn.dalroro.university.like.received

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.module.details.api.IDetailProvider
import com.evmeto.tribe.module.usercenter.R
import com.dranorex.api.usercenter.IMessageProvider
import com.dranorex.api.usercenter.homepage.IHomepageProvider

class LikeReceivedItem : ListItem {
    /**
     * Matches LikeListInfo's default viewType.
     */
    override val itemType: Int get() {
        return LikeListInfo.TYPE_ITEM
    }

    override fun createViewHolder(context: Context?, parent: ViewGroup?, viewType: Int): ListViewHolder {
        return LikeReceivedViewHolder(LayoutInflater.from(context).inflate(R.layout.like_received_item, parent, false))
    }

    /**
     * Listeners are set again on every bind, replacing those of the row this recycled holder
     * showed before, so clicks act on the current info.
     */
    override fun bindViewHolder(context: Context?, holder: ListViewHolder?, position: Int, infoList: List<ListInfo>?) {
        if (holder !is LikeReceivedViewHolder) {
            return
        }
        // A null list or a row that is not a LikeListInfo returns without binding.
        if (infoList == null)
            return
        val info = infoList[position]
        if (info !is LikeListInfo) {
            return
        }
        val vh = holder
        vh.layout?.setOnClickListener {
            DYRouter.getInstance().navigation(IMessageProvider::class.java)?.markRead(info.targetId)
            DYRouter.getInstance().navigation(IDetailProvider::class.java)?.openVideoPage(context, info.targetId, info.bizType)
        }
        DYImageLoader.getInstance().loadImageInto(context, vh.avatar, info.avatar)
        vh.nameView?.text = info.name
        vh.timeView?.text = TribeUtil.formatTimeAgoOrDate(info.time)
        vh.detailTitleView?.text = info.detailTitle
        // Set on every bind, true or false, so a recycled view does not keep bold text from an
        // earlier row.
        vh.detailTitleView?.paint?.isFakeBoldText = info.bold
        DYImageLoader.getInstance().loadImageInto(context, vh.detailImageView, info.detailImage)

        vh.avatar?.setOnClickListener {
            DYRouter.getInstance().navigation(IMessageProvider::class.java)?.updateCount(info.userId, info.targetId) //更新点赞未读数
            // updateCount runs even when userId is null; only the homepage navigation needs a
            // non-null userId.
            info.userId?.let { it1 -> navigateToHomepage(context, it1, ) }
        }
        vh.nameView?.setOnClickListener {
            DYRouter.getInstance().navigation(IMessageProvider::class.java)?.updateCount(info.userId, info.targetId) //更新点赞未读数
            info.userId?.let { it1 -> navigateToHomepage(context, it1, ) }
        }
    }
    /**
     * If the router resolves no homepage provider, the click does nothing.
     */
    private fun navigateToHomepage(context: Context?, userId: String) {
        DYRouter.getInstance().navigation(IHomepageProvider::class.java)?.openHomepage(context, userId)
    }

    /**
     * Views are looked up once per holder; each is null if itemView is null or the id is absent
     * from like_received_item.
     */
    class LikeReceivedViewHolder(itemView: View?) : ListViewHolder(itemView) {
        val layout = itemView?.findViewById<View>(R.id.likereceived_item_layout)
        val avatar = itemView?.findViewById<DYImageView>(R.id.likereceived_item_avatar)
        val nameView = itemView?.findViewById<TextView>(R.id.likereceived_item_name)
        val timeView = itemView?.findViewById<TextView>(R.id.likereceived_item_time)
        val detailTitleView = itemView?.findViewById<TextView>(R.id.likereceived_item_detail_title)
        val detailImageView = itemView?.findViewById<DYImageView>(R.id.likereceived_item_detail_image)
    }
}
