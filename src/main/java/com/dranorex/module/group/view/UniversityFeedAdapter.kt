/*
 * Binds a list of DetailInfoBean items into feed cards that show a cover and title built from the
 * mixed content, post time, like state, location, and either a school name or an owner row.
 * onBindViewHolder stores each bean as the row's tag and then calls bind. BaseViewHolder's click
 * handler later reads that tag back to open a detail or video page, so the tag must be set before
 * the row can be tapped. The adapter-level selectedYid is read inside bind, so a change to it
 * shows only on rows bound after the change.
 */
package com.dranorex.module.group.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalroro.tribe.actionSheet.CommonActionSheet
import com.dalroro.tribe.actionSheet.ItemClickListener
import com.dalroro.tribe.view.RCRelativeLayout
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.tribe.lib.util.MapUtils
import com.evmeto.tribe.lib.util.OssImageUtils
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.lib.util.UIUtils
import com.evmeto.tribe.module.details.api.DetailInfo
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.evmeto.tribe.module.details.api.IDetailProvider
import com.dranorex.api.group.bean.DashUrl
import com.dranorex.api.group.bean.MixInfoBean
import com.dranorex.api.group.bean.VideoInfoBean
import com.dranorex.api.group.manager.LikeManager
import com.dranorex.api.usercenter.homepage.IHomepageProvider
import com.dranorex.module.group.R

/**
 * The data list and context used throughout come from BaseGroupAdapter through the constructor.
 */
class UniversityFeedAdapter(context: Context?, data: List<DetailInfoBean>?) : BaseGroupAdapter<RecyclerView.ViewHolder, DetailInfoBean>(context, data) {

    /**
     * Returns 6 when the item's contentType is "4" and 0 otherwise, including for out-of-range
     * positions; for example, position 5 in a three-item list gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (data.isNotEmpty() && data.size > position) {
            val detailInfo = data[position]
            return if (TextUtils.equals(detailInfo?.contentType, "4")) {
                6
            } else {
                0
            }
        }
        return 0
    }

    /**
     * viewType is never consulted, so items of type 6 and type 0 both inflate
     * group_item_university into a UniversityViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.group_item_university, parent, false)

        return UniversityViewHolder(view)
    }

    /**
     * Registers itself as the click listener of the whole row. It is open so that
     * UniversityViewHolder inherits this row-tap behaviour.
     */
    open inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The cast runs before the double-click check and needs onBindViewHolder to have
            // stored a non-null DetailInfoBean as the tag; otherwise it throws.
            val detailInfoBean = itemView.tag as DetailInfoBean
            // A rapid second tap returns early, so the detail page is not opened twice.
            if (UIUtils.isFastDoubleClick()) {
                return
            }
            if (v == itemView) {
                val detailProvider = DYRouter.getInstance().navigation(IDetailProvider::class.java)
                if (detailProvider != null) {
                    val videoInfo: VideoInfoBean? = detailInfoBean.videoInfo
                    // With video info, a DetailInfo is filled from the video fields and the detail
                    // is opened directly. Without it, only the id and type go to openVideoPage.
                    if (videoInfo != null) {
                        val detailInfo = DetailInfo()
                        detailInfo.contentId = detailInfoBean.contentId
                        detailInfo.contentType = detailInfoBean.contentType
                        detailInfo.vid = videoInfo.mediaId
                        // Prefer the DASH stream when one is available
                        val dashUrl: DashUrl? = videoInfo.dashUrl
                        // A DashUrl whose url is empty counts as absent, so videoInfo.streamUrl is
                        // used instead.
                        if (dashUrl != null && !TextUtils.isEmpty(dashUrl.url)) {
                            detailInfo.streamUrl = dashUrl.url
                        } else {
                            detailInfo.streamUrl = videoInfo.streamUrl
                        }
                        detailInfo.cover = videoInfo.firstFrame
                        detailInfo.streamExpire = videoInfo.streamExpire
                        detailInfo.size = videoInfo.streamSize
                        detailInfo.streamInfo = videoInfo.streamInfo
                        detailProvider.openDetail(v.context, detailInfo)
                    } else {
                        detailProvider.openVideoPage(v.context, detailInfoBean.contentId, detailInfoBean.contentType)
                    }
                }
            }
        }
    }

    /**
     * Child views are looked up once, when the holder is created. schoolName and titleLine are
     * nullable, and every use of them goes through ?., so the layout can lack them.
     */
    inner class UniversityViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val sexIcon: ImageView = itemView.findViewById(R.id.user_sex)
        private val userName: TextView = itemView.findViewById(R.id.user_name)
        private val userIcon: DYImageView = itemView.findViewById(R.id.user_icon)
        private val cellTitle: TextView = itemView.findViewById(R.id.cell_title)
        private val cellCover: DYImageView = itemView.findViewById(R.id.cell_cover)
        private val likeCount: TextView = itemView.findViewById(R.id.cell_like)
        private val commentTime: TextView = itemView.findViewById(R.id.user_comment_time)
        private val cellLocation: TextView = itemView.findViewById(R.id.cell_location)
        private val coverGifLayout: RCRelativeLayout = itemView.findViewById(R.id.cover_gif_layout)
        private val likeWrap: LinearLayout = itemView.findViewById(R.id.like_wrap)
        private val moreIcon: View = itemView.findViewById(R.id.icon_more)
        private val likeIcon: ImageView = itemView.findViewById(R.id.icon_like)
        private val userInfoLine: View = itemView.findViewById(R.id.line_user_info)
        private val schoolName: TextView? = itemView.findViewById(R.id.school_name)
        private val titleLine: View? = itemView.findViewById(R.id.line_title)

        /**
         * Each view gets a value or visibility in both branches because recycled holders keep
         * whatever the previous item set.
         */
        fun bind(detailInfoBean: DetailInfoBean?) {
            // getMixCoverUrl returns "" rather than null when it finds no cover, and the isEmpty
            // check then hides the cover view.
            val coverUrl: String? = getMixCoverUrl(detailInfoBean?.mixInfo)
            if (!TextUtils.isEmpty(coverUrl)) {
                cellCover.visibility = View.VISIBLE
                // URLs containing ".gif" are loaded through appendWebpStyle with loadImageSimple;
                // all others get appendSmallJpgStyle through loadImageInto.
                if (coverUrl != null && coverUrl.contains(".gif")) {
                    DYImageLoader.getInstance().loadImageSimple(context, cellCover, OssImageUtils.appendWebpStyle(coverUrl))
                } else {
                    DYImageLoader.getInstance().loadImageInto(context, cellCover, OssImageUtils.appendSmallJpgStyle(coverUrl))
                }
                // The corner radius is set only when a cover is shown.
                coverGifLayout.setRadius(DYDensityUtils.dp2px(6f))

            } else {
                cellCover.visibility = View.GONE
            }

            // A non-empty title is shown in bold. Otherwise up to three text parts from
            // getMixContentText are shown in normal weight.
            if (!TextUtils.isEmpty(detailInfoBean?.mixInfo?.title)) {
                cellTitle.text = detailInfoBean?.mixInfo?.title
                cellTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            } else {
                cellTitle.text = getMixContentText(detailInfoBean?.mixInfo)
                cellTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            // The title line is hidden only when both the text and the cover are empty.
            if (cellTitle.text.isEmpty() && cellCover.visibility == View.GONE) {
                titleLine?.visibility = View.GONE
            } else {
                titleLine?.visibility = View.VISIBLE
            }

            // If ctime is null the text becomes null, so the field shows blank.
            commentTime.text = detailInfoBean?.ctime?.let { TribeUtil.formatTimeAgoOrDate(it.toLong()) }

            val likeNum = TribeUtil.formatChineseCount(detailInfoBean?.upDownInfo?.num)

            likeCount.text = likeNum
            // An empty formatted count hides the like-count view entirely.
            if (TextUtils.isEmpty(likeNum)) {
                likeCount.visibility = View.GONE
            } else {
                likeCount.visibility = View.VISIBLE
            }

            val status = detailInfoBean?.upDownInfo?.upDownStatus
            // Only status "1" counts as liked and gives the selected state, the liked icon and an
            // 8dp start margin. Any other value, including null, gives the unliked icon with a 3dp
            // margin.
            if (TextUtils.equals("1", status)) {
                likeWrap.isSelected = true
                likeIcon.setImageResource(R.drawable.icon_liked)
                val lp = likeIcon.layoutParams as LinearLayout.LayoutParams
                lp.marginStart = DYDensityUtils.dp2px(8f)
                likeIcon.layoutParams = lp
            } else {
                likeWrap.isSelected = false
                likeIcon.setImageResource(R.drawable.icon_like)
                val lp = likeIcon.layoutParams as LinearLayout.LayoutParams
                lp.marginStart = DYDensityUtils.dp2px(3f)
                likeIcon.layoutParams = lp
            }

            // The listener reads isSelected at tap time and sends "0" when the row is selected and
            // "1" when it is not. It changes no view itself, so the display only changes when the
            // row is bound again.
            likeWrap.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (likeWrap.isSelected) {
                        // Without a contentId, no like change is sent.
                        detailInfoBean?.contentId?.let {
                            LikeManager.changeLikeStatus("0", it)
                        }
                    } else {
                        detailInfoBean?.contentId?.let {
                            LikeManager.changeLikeStatus("1", it)
                        }
                    }

                }
            })

            // Clicking the location needs geospatial in "lat,lng" form. For example, "31.2,121.4"
            // gives latitude "31.2" and longitude "121.4". The parts are passed as strings,
            // without trimming or parsing.
            if (TextUtils.isEmpty(detailInfoBean?.geoName)) {
                cellLocation.visibility = View.GONE
            } else {
                cellLocation.visibility = View.VISIBLE
                cellLocation.text = detailInfoBean?.geoName
                cellLocation.setOnClickListener {
                    val cell4Name = detailInfoBean?.geoName
                    val positionStr = detailInfoBean?.geospatial
                    if (positionStr != null && positionStr.contains(",")) {
                        val latitude = positionStr.split(",")[0]
                        val longitude = positionStr.split(",")[1]
                        // Builds a two-entry action sheet. Each entry calls openMapApp with the
                        // same coordinates and name, but with provider code 1 or 2.
                        CommonActionSheet(this@UniversityFeedAdapter.context).apply {
                            addItem("百度地图", object : ItemClickListener {
                                override fun onClick() {
                                    MapUtils.openMapApp(this@UniversityFeedAdapter.context, latitude, longitude, cell4Name, 1)
                                }
                            })
                            addItem("高德地图", object : ItemClickListener {
                                override fun onClick() {
                                    MapUtils.openMapApp(this@UniversityFeedAdapter.context, latitude, longitude, cell4Name, 2)
                                }
                            })
                        }.show()
                    } else {
                        // Shown whenever geospatial is null or has no comma.
                        ToastUtils.showToast("坐标信息不正确")
                    }
                }
            }
            // The position is captured at bind time and handed, together with this holder, to
            // AdapterItemClickListener.
            moreIcon.setOnClickListener(AdapterItemClickListener(adapterPosition, this))

            // When selectedYid differs from the item's university yid, the school name is shown
            // and the owner row is hidden. When they are equal, including when both are null, the
            // owner row is shown instead.
            if (!TextUtils.equals(selectedYid, detailInfoBean?.universityInfo?.yid)) {
                userInfoLine.visibility = View.GONE
                schoolName?.visibility = View.VISIBLE
                schoolName?.text = detailInfoBean?.universityInfo?.name


            } else {
                userInfoLine.visibility = View.VISIBLE
                schoolName?.visibility = View.GONE

                // The avatar, sex icon and nickname are loaded only in the owner-row branch.
                DYImageLoader.getInstance()
                        .loadImageInto(context, userIcon, detailInfoBean?.ownerInfo?.avatar)


                // "1" and "2" pick the two sex icons. Any other value clears the drawable so a
                // recycled icon does not linger.
                when (detailInfoBean?.ownerInfo?.sex) {
                    "1" -> sexIcon.setImageResource(R.drawable.icon_sex_male)
                    "2" -> sexIcon.setImageResource(R.drawable.icon_sex_female)
                    else -> sexIcon.setImageDrawable(null)
                }
                userName.text = detailInfoBean?.ownerInfo?.nickname

                // If the router returns no homepage provider, the tap does nothing.
                userName.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        val homepageProvider = DYRouter.getInstance().navigation(IHomepageProvider::class.java)
                        homepageProvider?.openHomepage(context, detailInfoBean?.ownerInfo?.uid)

                    }

                })

            }
            // On the current user's own items the more icon is made INVISIBLE rather than GONE, so
            // it still keeps its space in the layout.
            if (TextUtils.equals(UserInfoManager.getInstance().uid, detailInfoBean?.ownerInfo?.uid)) {
                moreIcon.visibility = View.INVISIBLE
            } else {
                moreIcon.visibility = View.VISIBLE
            }


            // The school name gets the same kind of listener as the more icon. It is attached even
            // when the school name is hidden.
            schoolName?.setOnClickListener(AdapterItemClickListener(adapterPosition, this))

        }
    }

    /**
     * Compared against each item's university yid during bind. Null matches items whose yid is
     * also null.
     */
    var selectedYid: String? = null

    /**
     * Only parts with mixType "1" are counted. For parts typed 1,2,1,1,1 with values a,b,c,d,e,
     * the result is "a\nc\nd". A null mixInfo or content gives "".
     */
    fun getMixContentText(mixInfoBean: MixInfoBean?): String {
        val stringBuilder = StringBuilder()
        // Joins at most three text parts, one per line
        var count = 0
        mixInfoBean?.content?.let {
            for (mixBean in it) {
                if (count > 2) {
                    break
                }
                if (mixBean.mixType == "1") {
                    if (count > 0) {
                        stringBuilder.append("\n")
                    }
                    stringBuilder.append(mixBean.value)
                    count++
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * The cover field wins when it is non-empty. Otherwise the value of the first mixType "2" part
     * is returned, which may itself be null or empty. If neither exists, "" is returned.
     */
    fun getMixCoverUrl(mixInfoBean: MixInfoBean?): String? {

        if (!TextUtils.isEmpty(mixInfoBean?.cover)) {
            return mixInfoBean?.cover
        } else {
            mixInfoBean?.content?.let {
                for (mixBean in it) {
                    if (mixBean.mixType == "2") {
                        return mixBean.value
                    }
                }
            }
        }
        return ""

    }

    /**
     * The tag is set for every holder before bind runs, which is what BaseViewHolder.onClick
     * depends on.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val detailInfoBean = data[position]
        viewHolder.itemView.tag = detailInfoBean
        if (viewHolder is UniversityViewHolder) {
            viewHolder.bind(detailInfoBean)
        }
    }
}
