/*
 * Custom FrameLayout for a post detail page that shows the location, tag chips, the like state and
 * the avatars of people who liked the post. The constructor inflates its layout into itself,
 * caches the child views in nullable fields and loads the current user's avatar into localAvatar
 * once. Callers then push data in through the update methods. Each of these first calls
 * PatchProxy.proxy and returns at once when the result reports isSupport. The two list updaters
 * rebuild the layout manager, the adapter and the item decoration on every call, so they can be
 * called again with fresh data.
 */
package com.evmeto.tribe.module.details.view.widget

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalroro.tribe.layoutmanager.FlowLayoutManager
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.module.details.adapter.LabelAdapter
import com.evmeto.tribe.module.details.adapter.LikeHeaderAdapter
import com.dranorex.api.group.bean.Avatar
import com.dranorex.module.group.R

/**
 * 动态详情页的地址 点赞 和标签信息
 */
class DetailOtherView : FrameLayout {
    //位置信息
    var locationView: TextView? = null
    //标签Layout
    var labelList: RecyclerView? = null
    //点赞按钮
    var likeImage: ImageView? = null
    //点赞列表
    var likeList: RecyclerView? = null
    //喜欢数量
    var likeCountText: TextView? = null
    //已点赞状态下的喜欢数量
    var unlikeCountText: TextView? = null
    //自己的头像
    var localAvatar: DYImageView? = null

    //没有人点过喜欢时显示
    var likeEmptyText: TextView? = null

    companion object {
        @JvmStatic
        var patchRedirect: PatchRedirect? = null
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * All three constructors lead here, so every instance is inflated and bound the same way;
     * attachToRoot set to true makes the layout's root a child of this view.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.detail_image_video_info_2, this, true)
        locationView = view.findViewById(R.id.detail_location)
        labelList = view.findViewById(R.id.detail_label_layout)
        likeImage = view.findViewById(R.id.detail_like_image)
        likeCountText = view.findViewById(R.id.detail_like_image_text)
        unlikeCountText = view.findViewById(R.id.detail_unlike_image_text)
        localAvatar = view.findViewById(R.id.detail_like_local_avatar)
        likeList = view.findViewById(R.id.detail_like_layout)
        likeEmptyText = view.findViewById(R.id.detail_like_empty_text)
        // The avatar is loaded only here. It shows whatever UserInfoManager returns at
        // construction, and no method in this class reloads it.
        DYImageLoader.getInstance().loadImage(context, localAvatar, UserInfoManager.getInstance().getAvatar())
    }

    /**
     * 刷新位置信息
     */
    fun updateLocation(location: String) {
        if (PatchProxy.proxy(arrayOf(location), this, patchRedirect, false, 1838, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupport) {
            return
        }

        // An empty location hides the view with GONE, so it takes no space.
        if (TextUtils.isEmpty(location)) {
            locationView?.visibility = View.GONE
        } else {
            locationView?.visibility = View.VISIBLE
            var locationText = location
            // A location longer than 18 characters is cut to its first 18 characters followed by
            // "...". A 25-character location therefore becomes 21 characters, and an 18-character
            // one is shown unchanged.
            if (location.length > 18) {
                locationText = location.substring(0, 18) + "..."
            }
            locationView?.text = locationText
        }
    }

    /**
     * 刷新标签
     */
    fun updateTagInfo(list: List<LabelAdapter.LabelInfo>?) {
        if (PatchProxy.proxy(arrayOf(list), this, patchRedirect, false, 1839, arrayOf<Class<*>>(List::class.java), Void.TYPE).isSupport) {
            return
        }

        // A null list returns early and leaves the current tags as they are rather than clearing
        // them.
        if (list == null) {
            return
        }
        // A new layout manager and adapter are set on each call, replacing the previous tags
        // entirely.
        labelList?.layoutManager = FlowLayoutManager()
        val adapter = LabelAdapter(context, list)
        labelList?.adapter = adapter
        //设置间距
        while ((labelList?.itemDecorationCount ?: 0) > 0) labelList?.removeItemDecorationAt(0)
        labelList?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            var patchRedirect: PatchRedirect? = null
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (PatchProxy.proxy(arrayOf(
                                outRect,
                                view,
                                parent,
                                state
                        ), this, patchRedirect, false, 2162, arrayOf(
                                Rect::class.java!!, View::class.java!!, RecyclerView::class.java!!,
                                RecyclerView.State::class.java!!
                        ), Void.TYPE).isSupport) {
                    return
                }
                // 12dp below and to the right of each tag spaces the chips apart, both between
                // rows and within a row.
                outRect.bottom = DYDensityUtils.dip2px(12f)
                outRect.right = DYDensityUtils.dip2px(12f)
            }
        })
    }


    /**
     * 刷新点赞状态
     * @param status
     * 0 未点赞
     * 1 已点赞
     * 2 禁用
     */
    fun updateLikeStatus(status: String, likeCount: Long) {
        if (PatchProxy.proxy(arrayOf(status, likeCount), this, patchRedirect, false, 1840, arrayOf<Class<*>>(String::class.java, Long::class.java), Void.TYPE).isSupport) {
            return
        }

        // The empty text depends only on the count, so it is set before the status check. It still
        // applies when the status is "2".
        if (likeCount == 0L) {
            likeEmptyText!!.visibility = View.VISIBLE
        } else {
            likeEmptyText!!.visibility = View.GONE
        }
        // Status "0" shows likeCountText and hides the user's own avatar. Status "1" shows
        // unlikeCountText and the own avatar. Any other value leaves these three views unchanged.
        when (status) {
            "2" -> {
                // Status "2" returns here, so neither the count texts nor likeImage are touched.
                return
            }
            "0" -> {
                likeCountText?.visibility = View.VISIBLE
                unlikeCountText?.visibility = View.INVISIBLE
                localAvatar?.visibility = View.GONE
            }
            "1" -> {
                likeCountText?.visibility = View.INVISIBLE
                unlikeCountText?.visibility = View.VISIBLE
                localAvatar?.visibility = View.VISIBLE
            }
        }
        // With no likes and status "0", both counts are hidden and likeImage is shown instead. For
        // example, status "1" with a count of 3 takes the else branch: it hides likeImage and
        // writes the formatted 3 into both texts. A status such as "5" matches nothing in the when
        // above but still reaches this step.
        if (likeCount == 0L && status == "0") {
            likeCountText?.visibility = View.INVISIBLE
            unlikeCountText?.visibility = View.INVISIBLE
            likeImage?.visibility = View.VISIBLE
        } else {
            likeImage?.visibility = View.INVISIBLE
            // Both texts get the same value, so whichever one is visible shows the current count.
            likeCountText?.text = TribeUtil.formatChineseCount(likeCount.toString() + "")
            unlikeCountText?.text = TribeUtil.formatChineseCount(likeCount.toString() + "")
        }
    }


    /**
     * Overwrites both count texts with a string the caller has already formatted, without touching
     * visibility. It relies on an earlier updateLikeStatus call having chosen which text shows.
     */
    fun updateNumber(number: String){
        if (PatchProxy.proxy(arrayOf(number), this, patchRedirect, false, 1842, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupport) {
            return
        }
        likeCountText?.text = number
        unlikeCountText?.text = number
    }

    fun updateLikeAvatar(list: List<Avatar>?) {
        if (PatchProxy.proxy(arrayOf(list), this, patchRedirect, false, 1841, arrayOf<Class<*>>(List::class.java), Void.TYPE).isSupport) {
            return
        }

        // Null keeps the previously shown avatars.
        if (list == null) {
            return
        }
        val manager = FlowLayoutManager()
        // The flow manager is limited to at most one line for the avatars of people who liked the
        // post.
        manager.setMaxLines(1)
        likeList?.layoutManager = manager
        val adapter = LikeHeaderAdapter(context, list)
        likeList?.adapter = adapter
        // Decorations are cleared first for the same reason as in the tag list: the offsets of
        // stacked decorations add up.
        while ((likeList?.itemDecorationCount ?: 0) > 0) likeList?.removeItemDecorationAt(0)
        likeList?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            var patchRedirect: PatchRedirect? = null
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (PatchProxy.proxy(arrayOf(
                                outRect,
                                view,
                                parent,
                                state
                        ), this, patchRedirect, false, 1583, arrayOf(
                                Rect::class.java!!, View::class.java!!, RecyclerView::class.java!!,
                                RecyclerView.State::class.java!!
                        ), Void.TYPE).isSupport) {
                    return
                }
                // Each avatar gets 18.5dp of space above it and 12dp to its left.
                outRect.top = DYDensityUtils.dip2px(18.5f)
                outRect.left = DYDensityUtils.dip2px(12f)
            }
        })
    }
}
