/*
 * Shows a "like received" entry that has no image, using the same value 2 that
 * LikeReceivedPresenter sets as viewType when no image was found. It inflates the text-only layout
 * but reuses LikeReceivedItem.LikeReceivedViewHolder. Binding fills the avatar, name, relative
 * time and detail title, and sets a click that marks the target read before opening its video
 * page.
 */
package cn.dalroro.university.like.received

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListViewHolder
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.module.details.api.IDetailProvider
import com.evmeto.tribe.module.usercenter.R
import com.dranorex.api.usercenter.IMessageProvider

class LikeReceivedOnlyTextItem : ListItem {
    override fun createViewHolder(
        context: Context?,
        group: ViewGroup?,
        position: Int
    ): ListViewHolder {
        return LikeReceivedItem.LikeReceivedViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.like_received_only_text_item,
                group,
                false
            )
        )
    }

    override fun bindViewHolder(
        context: Context?,
        holder: ListViewHolder?,
        position: Int,
        list: List<ListInfo>?
    ) {
        // Binding happens only when both the holder and the entry have the expected types; any
        // other pair leaves the row as it was.
        if (holder is LikeReceivedItem.LikeReceivedViewHolder) {
            val info = list?.get(position)
            if (info is LikeListInfo) {
                // Marking read comes before navigation, and both calls use the same targetId.
                holder.layout?.setOnClickListener {
                    DYRouter.getInstance().navigation(IMessageProvider::class.java)
                        ?.markRead(info.targetId)
                    DYRouter.getInstance().navigation(IDetailProvider::class.java)
                        ?.openVideoPage(context, info.targetId, info.bizType)
                }
                DYImageLoader.getInstance().loadImageInto(context, holder.avatar, info.avatar)
                holder.nameView?.text = info.name
                holder.timeView?.text = TribeUtil.formatTimeAgoOrDate(info.time)
                holder.detailTitleView?.text = info.detailTitle
                // Bold is set on every bind, so a recycled row never keeps the weight of a
                // previous entry.
                holder.detailTitleView?.paint?.isFakeBoldText = info.bold
            }
        }
    }

    override val itemType: Int get() = 2
}
