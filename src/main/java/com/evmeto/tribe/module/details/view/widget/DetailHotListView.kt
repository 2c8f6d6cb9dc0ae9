/*
 * Shows a rotating ticker of hot-ranking entries for the current university, and hides itself when
 * there is nothing to show. loadHotList requests the list through HotListApi using the
 * university's yid and "hotRank". On success, showHotList fills the ViewFlipper with one inflated
 * row per entry and starts flipping; an empty result or an error hides the widget instead. The
 * click listener and the in-animation listener both read rankList at flipper.displayedChild, so
 * the order of the list must match the order of the flipper's children.
 */
package com.evmeto.tribe.module.details.view.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.module.details.api.HotListBean
import com.evmeto.tribe.module.details.api.HotListItemBean
import com.dranorex.api.home.IModuleHomeApi
import com.dranorex.module.group.R
import com.dranorex.module.group.view.HotListApi
import com.dranorex.module.group.viewmodel.UniversityManager

/**
 * 详情页--热点榜条目
 */
class DetailHotListView : FrameLayout {

    var rootLayout: View? = null
    var flipper: ViewFlipper? = null
    var close: ImageView? = null
    /**
     * Entry i corresponds to flipper child i, because showHotList adds exactly one child per entry
     * in list order.
     */
    var rankList: List<HotListItemBean>? = null
    /**
     * Replaced by loadHotList and notified each time a row starts its in-animation.
     */
    var onDetailHotListListener: OnDetailHotListListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // With attachToRoot true, inflate returns this widget itself, so the click listener below
        // covers the whole view.
        rootLayout = LayoutInflater.from(context).inflate(R.layout.view_detail_hot_list, this, true)
        flipper = findViewById<View>(R.id.detail_hot_list_view_flipper) as ViewFlipper?

        rootLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clicks do nothing unless a university with a yid is set, which is the same guard
                // that loadHotList uses.
                if (UniversityManager.universityInfo != null && UniversityManager.universityInfo?.yid != null) {
                    val selectedIndex = flipper?.displayedChild ?: 0
                    // contentId falls back to an empty string when no list is loaded or the shown
                    // entry has no id.
                    val contentId = rankList?.get(selectedIndex)?.contentId
                    hotItemClick?.onItemClick(contentId ?: "", selectedIndex)
                    val api = DYRouter.getInstance().navigation(IModuleHomeApi::class.java)
                    // After reporting the click, passes the yid to openUrl on the home module API
                    // obtained from DYRouter.
                    api?.openUrl(context, UniversityManager.universityInfo?.yid)
                }

            }
        })
        val inAnim: Animation = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in)
        // The start callback fires as each new row begins to enter, so the listener receives the
        // index of the row being shown.
        inAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                val index = flipper!!.displayedChild
                onDetailHotListListener?.onRankItemDisplayed(index, rankList?.get(index))
            }

            override fun onAnimationEnd(animation: Animation?) {

            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })

        flipper?.inAnimation = inAnim

    }

    /**
     * 热点榜点击对象
     */
    var hotItemClick: HotItemClick? = null

    /**
     * 热点榜点击回调
     */
    interface HotItemClick {
        /**
         * 热点榜条目点击回调
         *
         * @param contentId
         * @param position
         */
        fun onItemClick(contentId: String, position: Int)
    }

    fun loadHotList(listener: OnDetailHotListListener? = null) {
        // When the guard fails, nothing happens: the listener is not replaced and the old rows
        // stay.
        if (UniversityManager.universityInfo != null && UniversityManager.universityInfo?.yid != null) {
            onDetailHotListListener = listener
            // Old rows are cleared before the request, so repeated loads do not stack entries.
            flipper?.removeAllViews()
            ServiceGenerator.createService(HotListApi::class.java)
                    .getHotList(UniversityManager.universityInfo?.yid ?: "", "hotRank")
                    .subscribe(object : NewAPISubscriber<HotListBean>() {

                        override fun onNext(t: HotListBean?) {
                            handleHotList(t)
                        }

                        fun handleHotList(bean: HotListBean?) {
                            showHotList(bean)
                        }

                        override fun handleError(errCode: Int, msg: String?, errModel: ErrorModel?) {
                            // Any request error hides the whole widget.
                            visibility = View.GONE
                        }

                    })
        }

    }


    private fun showHotList(bean: HotListBean?) {
        // A null or empty rankList hides the widget; a list of 3 entries yields 3 flipper
        // children.
        if (bean == null || bean.rankList == null || bean.rankList!!.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            rankList = bean.rankList
            rankList!!.forEach {
                flipper?.addView(createItemView(it))
            }
            flipper?.startFlipping()
        }
    }



    private fun createItemView(item: HotListItemBean?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_detail_hot_list_item, null, false)
        // A null entry still produces a blank row, so the child count stays equal to the list size
        // and the indices stay aligned.
        if (item == null) {
            return view
        }
        val content = view.findViewById<TextView>(R.id.detail_hot_list_content)
        content.text = buildItemText(item)
        return view
    }

    /**
     * 构造item内容text
     *
     * @param item
     * @return
     */
    private fun buildItemText(item: HotListItemBean?): CharSequence {
        val title = item?.mixInfo?.title
        val builder = StringBuilder()
        // The title gets its own line, then only values whose mixType is "1" are appended without
        // separators. For example, title "Hot" with values "a" and "b" gives "Hot\nab".
        if (!TextUtils.isEmpty(title)) {
            builder.append(title)
            builder.append("\n")
        }
        val content = item?.mixInfo?.content
        content?.forEach {
            if (it.mixType == "1") {
                builder.append(it.value)
            }
        }
        val span = SpannableString(builder)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#121212"))
        // The colour span covers only the title characters; in the example above that is 0 to 3.
        if (title != null) {
            span.setSpan(colorSpan, 0, title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return span
    }
}
