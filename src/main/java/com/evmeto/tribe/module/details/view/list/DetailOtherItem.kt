/*
 * Fills a list row with a location, tag labels, like controls with a count, and a one-row strip of
 * avatars from the post's like list. The holder's init sets up both RecyclerViews once, with flow
 * layouts and spacing. Both bind entry points go through bindDetail and differ only in the
 * isPriorPraise flag: true from bindCustomViewHolder, false from bindViewHolder. bindDetail reads
 * DetailOtherInfo.detailInfo and calls bindTags, bindLikeList, setLikeCount, updateLikeStatus and
 * setLocation in that order, then loads the current user's avatar into the local avatar view.
 */
package com.evmeto.tribe.module.details.view.list

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.lib.list.CustomListItem
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListViewHolder
import cn.dalroro.university.lib.list.SnapShotViewHolder
import com.dalroro.tribe.layoutmanager.FlowLayoutManager
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.module.details.adapter.LabelAdapter
import com.evmeto.tribe.module.details.adapter.LikeHeaderAdapter
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.dranorex.api.group.bean.Avatar
import com.dranorex.api.group.bean.TagInfoBean
import com.dranorex.module.group.R

class DetailOtherItem : CustomListItem() {

    class DetailOtherItemViewHolder(itemView: View?) : SnapShotViewHolder(itemView) {
        private var locationView: TextView? = this.itemView.findViewById(R.id.detail_location)
        private var labelLayout: RecyclerView? = this.itemView.findViewById(R.id.detail_label_layout)
        private var likeImage: ImageView? = this.itemView.findViewById(R.id.detail_like_image)
        private var likeImageText: TextView? = this.itemView.findViewById(R.id.detail_like_image_text)
        private var unlikeImageText: TextView? = this.itemView.findViewById(R.id.detail_unlike_image_text)
        private var likeLocalAvatar: DYImageView? = this.itemView.findViewById(R.id.detail_like_local_avatar)
        private var likeLayout: RecyclerView? = this.itemView.findViewById(R.id.detail_like_layout)
        private var likeEmptyText: TextView? = this.itemView.findViewById(R.id.detail_like_empty_text)

        init {
            // Tags use a flow layout with no line limit, unlike the like strip below, and each tag
            // gets 12dp on its right and bottom.
            labelLayout?.layoutManager = FlowLayoutManager()

            labelLayout?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.bottom = DYDensityUtils.dp2px(12.0f)
                    outRect.right = DYDensityUtils.dp2px(12.0f)
                }
            })

            val flowLayoutManager = FlowLayoutManager()
            // Limits the avatar strip to one line; each avatar is offset 18.5dp from the top and
            // 12dp from the left.
            flowLayoutManager.setMaxLines(1)
            likeLayout?.layoutManager = flowLayoutManager
            likeLayout?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.top = DYDensityUtils.dp2px(18.5f)
                    outRect.left = DYDensityUtils.dp2px(12.0f)
                }
            })
        }

        /**
         * bindDetail loads the current user's avatar into this view, and updateLikeStatus shows it
         * only for status "1".
         */
        fun getLocalAvatar(): DYImageView? {
            return likeLocalAvatar
        }

        fun setLocalAvatar(localAvatar: DYImageView?) {
            this.likeLocalAvatar = localAvatar
        }

        /**
         * A null list returns early and leaves any earlier adapter in place. Otherwise each bind
         * creates a new LikeHeaderAdapter and passes it bindDetail's isPriorPraise.
         */
        fun bindLikeList(praiseList: List<Avatar>?, isShowLocalUp: Boolean) {
            if (praiseList == null) {
                return
            }
            val adapter = LikeHeaderAdapter(likeLayout?.context!!, praiseList, isShowLocalUp)
            likeLayout?.adapter = adapter
        }

        // upDownStatus: "2" unchanged, "0" not liked, "1" liked
        fun updateLikeStatus(upDownStatus: String?, count: Long?) {
            // The empty text shows only when count is exactly 0. For example, num "0" parses to 0
            // and shows it, while "3" or a null count hides it.
            if (count == null || count != 0L) {
                likeEmptyText?.visibility = View.GONE
            } else {
                likeEmptyText?.visibility = View.VISIBLE
            }
            // Status "2" stops here, so the icons, texts and local avatar keep whatever an earlier
            // bind set.
            if (upDownStatus == "2") {
                return
            }
            // Any other status, including null, skips both branches and leaves the text visibility
            // as it was, though the block below still hides likeImage.
            if (upDownStatus == "0") {
                likeImageText?.visibility = View.VISIBLE
                unlikeImageText?.visibility = View.INVISIBLE
                likeLocalAvatar?.visibility = View.GONE
            } else if (upDownStatus == "1") {
                likeImageText?.visibility = View.INVISIBLE
                unlikeImageText?.visibility = View.VISIBLE
                likeLocalAvatar?.visibility = View.VISIBLE
            }

            // The texts show the formatted count, when there is one, unless the count is 0 and the
            // status is "0". In that case only the plain like icon stays visible. For example, liked
            // with a count of 0 still shows the count text.
            if (count == null || count != 0L || upDownStatus != "0") {
                likeImage?.visibility = View.INVISIBLE

                // A null count leaves the texts as setLikeCount set them. Otherwise the raw value
                // is replaced by TribeUtil.formatChineseCount of the number.
                if (count != null) {
                    likeImageText?.text = TribeUtil.formatChineseCount(count.toString())
                    unlikeImageText?.text = TribeUtil.formatChineseCount(count.toString())
                }
            } else {
                likeImageText?.visibility = View.INVISIBLE
                unlikeImageText?.visibility = View.INVISIBLE
                likeImage?.visibility = View.VISIBLE
            }
        }

        fun setLocation(loc: String?) {
            // TextUtils.isEmpty is true for both null and "", so loc!! below cannot be null.
            if (TextUtils.isEmpty(loc)) {
                locationView?.visibility = View.GONE
            } else {
                locationView?.visibility = View.VISIBLE
                var showLoc = loc!!
                // A location over 18 characters is cut to 18 plus "...", so a 25-character name
                // becomes 21 characters. A name of exactly 18 characters is shown whole.
                if (loc.length > 18) {
                    showLoc = loc.substring(0, 18) + "..."
                }
                locationView?.text = showLoc
            }
        }

        /**
         * bindDetail calls updateLikeStatus right after this, which may overwrite this raw text
         * with a formatted count.
         */
        fun setLikeCount(count: String?) {
            likeImageText?.text = count
            unlikeImageText?.text = count
        }

        fun bindTags(tagInfos: List<LabelAdapter.LabelInfo>?, detailInfo: DetailInfoBean?) {
            if (tagInfos == null) {
                return
            }
            val adapter = LabelAdapter(labelLayout?.context!!, tagInfos)
            adapter.setDetailInfo(detailInfo)
            labelLayout?.adapter = adapter
        }
    }

    override fun createViewHolder(context: Context?, parent: ViewGroup?, viewType: Int): ListViewHolder {
        return DetailOtherItemViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_image_video_info_2, parent, false))
    }

    override fun bindViewHolder(context: Context?, viewHolder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
        bindDetail(context, viewHolder, position, list, false)
    }

    override fun bindCustomViewHolder(context: Context?, viewHolder: ListViewHolder?, position: Int, list: List<ListInfo>?) {
        bindDetail(context, viewHolder, position, list, true)
    }

    override val itemType: Int
        get() {
        return 5
    }

    private fun bindDetail(context: Context?, viewHolder: ListViewHolder?, position: Int, list: List<ListInfo>?, isPriorPraise: Boolean) {
        val info = list?.get(position)
        // A null list gives a null info, so it fails this check and nothing is bound, as with a
        // holder or info of another type.
        if (viewHolder is DetailOtherItemViewHolder && info is DetailOtherInfo) {
            val detailOtherItemViewHolder: DetailOtherItemViewHolder = viewHolder
            val detailOtherInfo: DetailOtherInfo = info
            val detailInfoBean = detailOtherInfo.detailInfo
            // Tags also need universityInfo, because every label carries its yid. Each tag's name
            // and id must be non-null here.
            if (detailInfoBean?.tagInfos != null && detailInfoBean.universityInfo != null) {
                val labelInfos: MutableList<LabelAdapter.LabelInfo> = ArrayList()
                for (tagBean: TagInfoBean in detailInfoBean.tagInfos)
                    labelInfos.add(LabelAdapter.LabelInfo(tagBean.tagName!!, tagBean.tagId!!, detailInfoBean.universityInfo.yid))
                detailOtherItemViewHolder.bindTags(labelInfos, detailInfoBean)
            }
            // num is parsed to a Long for updateLikeStatus after setLikeCount has set its raw
            // text.
            if (detailInfoBean?.upDownInfo != null) {
                detailOtherItemViewHolder.bindLikeList(detailInfoBean.upDownInfo.upperList, isPriorPraise)
                detailOtherItemViewHolder.setLikeCount(detailInfoBean.upDownInfo.num)
                detailOtherItemViewHolder.updateLikeStatus(detailInfoBean.upDownInfo.upDownStatus, detailInfoBean.upDownInfo.num?.toLong())
            }
            detailOtherItemViewHolder.setLocation(detailInfoBean?.geoName)
            // When true, the default avatar resource is set before ImageUtils.loadImageCircle
            // runs. Otherwise DYImageLoader loads the avatar with no placeholder set here.
            if (isPriorPraise) {
                val imageView = detailOtherItemViewHolder.getLocalAvatar()
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.icon_default_avatar)
                }
                ImageUtils.loadImageCircle(UserInfoManager.getInstance().getAvatar(), detailOtherItemViewHolder.getLocalAvatar(), true)
            } else
                DYImageLoader.getInstance().loadImageInto(context, detailOtherItemViewHolder.getLocalAvatar(), UserInfoManager.getInstance().getAvatar())
        }
    }
}
