/*
 * Shows a rotating ticker of ranked items. loadHotList makes the view visible, clears the
 * ViewFlipper, installs a click handler, then requests the "hotRank" list for a yid. On success,
 * populate stores the bean, notifies the listener and adds one item view per entry, up to ten,
 * each with a rank icon picked from hotIcons by index, then starts flipping. An empty list or a
 * request error hides the whole view. A tap reports the currently displayed child index and its
 * contentId, then opens the yid through the home module router.
 */
package com.dranorex.module.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import cn.dalroro.university.lib.list.business.RecommendFeedInfo
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.module.details.api.HotListBean
import com.evmeto.tribe.module.details.api.HotListItemBean
import com.dranorex.api.home.IModuleHomeApi
import com.dranorex.module.group.R
import com.dranorex.module.group.adapter.ListInfoAdapter

class HotListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var flipper: ViewFlipper? = null

    private var rootView: View? = null

    private var hotList: HotListBean? = null

    /**
     * Rank icons indexed by list position, so index 0 shows hot_01; populate caps items at ten to
     * stay within this array.
     */
    private val hotIcons = intArrayOf(
        R.drawable.hot_01,
        R.drawable.hot_02,
        R.drawable.hot_03,
        R.drawable.hot_04,
        R.drawable.hot_05,
        R.drawable.hot_06,
        R.drawable.hot_07,
        R.drawable.hot_08,
        R.drawable.hot_09,
        R.drawable.hot_10
    )

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_hot_list, this, true)
    }

    fun loadHotList(yid: String, listener: OnHotListListener? = null) {
        visibility = View.VISIBLE
        flipper = findViewById(R.id.hot_list_view_flipper)
        // Clearing first keeps repeated loads from stacking old items onto the flipper.
        flipper?.removeAllViews()
        rootView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Before a successful load hotList is null, so a tap only opens the URL without
                // reporting an item.
                hotList?.let { bean ->
                    bean.rankList?.let { list ->
                        listener?.onItemSelected(flipper?.displayedChild.toString(), bean.rankList?.get(flipper?.displayedChild!!)?.contentId)
                    }
                }
                DYRouter.getInstance().navigation(IModuleHomeApi::class.java)?.openUrl(context, yid)
            }
        })
        ServiceGenerator.createService(HotListApi::class.java).getHotList(yid, "hotRank")
            .subscribe(object : NewAPISubscriber<HotListBean>() {
                override fun onNext(bean: HotListBean?) {
                    populate(bean, listener)
                }

                override fun handleError(code: Int, msg: String?, model: ErrorModel?) {
                    visibility = View.GONE
                }
            })
    }

    private fun populate(bean: HotListBean?, listener: OnHotListListener?) {
        // Only a non-empty list is kept; a null bean or empty rankList hides the view, and
        // onLoaded is not called.
        if (bean?.rankList.isNullOrEmpty().not()) {
            hotList = bean
            listener?.onLoaded()
            bean?.rankList?.forEachIndexed { index, hotListItemBean ->
                // Only the first ten items have a rank icon
                if (index < 10) {
                    flipper?.addView(createItemView(hotListItemBean, index))
                }
            }
            flipper?.startFlipping()
        } else {
            visibility = View.GONE
        }
    }

    private fun createItemView(bean: HotListItemBean?, index: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_hot_list_item, null, false)
        // A null entry still yields an item view, without icon or text, so flipper positions keep
        // matching list indices.
        if (bean == null) return view
        view.findViewById<ImageView>(R.id.hot_list_item_title).setImageResource(hotIcons[index])
        val info = ListInfoAdapter.toListInfo(bean, null) as RecommendFeedInfo
        // Falls back to the description when the title is null or empty.
        view.findViewById<TextView>(R.id.hot_list_item_content).text = if (info.title.isNullOrEmpty()) info.description else info.title
        return view
    }
}
