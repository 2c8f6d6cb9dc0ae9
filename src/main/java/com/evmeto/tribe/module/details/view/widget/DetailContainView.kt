/*
 * Builds a post detail's two-tab pager: a comment fragment and a "guess your like" fragment, each
 * obtained from a provider resolved through DYRouter. bind() creates the fragments and assigns the
 * adapter, and it must run before paging or tab reporting does anything useful. When the comment
 * callback reports a new total, it rewrites the first tab's title and pushes the count into
 * CommentNumRefreshVM for other observers in the same activity. The page listener reads the bound
 * detail to fill tab-click reporting parameters.
 */
package com.evmeto.tribe.module.details.view.widget

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.evmeto.commentbridge.bean.CommentHandler
import com.evmeto.commentbridge.callback.ICommentCallBack
import com.evmeto.commentbridge.router.ICommentProvider
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.tribe.lib.util.TribeUtil
import com.evmeto.tribe.module.details.adapter.DetailPagerAdapter
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.evmeto.tribe.module.details.dot.DetailDots
import com.evmeto.tribe.module.details.view.viewmodel.CommentNumRefreshVM
import com.dranorex.api.group.IGuessYourLikeProvider
import com.dranorex.module.group.R
import java.util.ArrayList

/**
 * description：帖子详情页内容tab容器View
 */
class DetailContainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    // tab数据源和对应Fragment
    private var contentFragment: Fragment? = null
    /**
     * Assigned only in bind(). It stays null until then, so the page listener reports nothing for
     * tab switches made before binding.
     */
    private var detailInfo: DetailInfoBean? = null

    private var tabLayout: SlidingTabLayout? = null
    private var viewPager: ViewPager? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.detail_fragment_contain_layout, this, true).apply {
            tabLayout = findViewById(R.id.detail_sliding_tab_layout)
            tabLayout?.setIndicatorColors(*intArrayOf(Color.parseColor("#2FCCF5"), Color.parseColor("#AE59DB")))
            viewPager = findViewById(R.id.detail_view_pager)
            viewPager?.requestDisallowInterceptTouchEvent(true)

            viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Position 0 is the comment tab and 1 is the guess tab, matching the order of the
                // titles array in bind(). Any other position is ignored.
                override fun onPageSelected(position: Int) {
                    detailInfo ?: return
                    when (position) {
                        0 -> DetailDots.reportClickComTab(
                            detailInfo?.nid,
                            detailInfo?.contentId,
                            detailInfo?.universityInfo?.yid,
                            detailInfo?.recDotType
                        )
                        1 -> DetailDots.reportClickLikenewsTab(
                            detailInfo?.nid,
                            detailInfo?.contentId,
                            detailInfo?.universityInfo?.yid,
                            detailInfo?.recDotType
                        )
                        else -> {
                        }
                    }
                }
            })
        }
    }

    fun getCurrentItem(): Int {
        return viewPager!!.currentItem
    }

    /**
     * ViewPager clamps the index to the adapter's range and ignores the call while no adapter is
     * set, which is the case before bind().
     */
    fun setCurrentItem(index: Int) {
        viewPager?.run{
            currentItem = index
        }
    }

    /**
     * Does nothing until bind() has created the comment fragment.
     */
    fun updateFragmentHeight() {
        contentFragment?.run {
            DYRouter.getInstance().navigation(ICommentProvider::class.java)
                .setFragmentHeight(this, 0)
        }
    }

    /**
     * Runs in this order: store the detail, add the comment fragment (if its provider resolves),
     * add the guess fragment, then attach the adapter and tabs.
     */
    fun bind(detail: DetailInfoBean?, activity: FragmentActivity) {
        detailInfo = detail
        val fragments: ArrayList<Fragment> = ArrayList()

        // If this provider does not resolve, no comment fragment is added, and the guess fragment
        // becomes page 0 while the titles still start with "评论".
        DYRouter.getInstance().navigation(ICommentProvider::class.java)?.apply {
            //评论tab
            contentFragment = createCommentFragment(detail?.contentId, JSON.toJSONString(detail))

            // 注册评论数
            val handler = CommentHandler.Builder().apply {
                // attachFragment is called only when mixInfo.content has a size, and that size is
                // passed through.
                setEnabled(false)
                updateFragmentText(contentFragment, detail?.ownerInfo?.uid)
                detail?.mixInfo?.content?.size?.let { attachFragment(contentFragment, it) }
                setCallBack(object : ICommentCallBack {
                    // For example, a count of 12345 stores "12345" in commentNum and sets the
                    // first title to "评论 " plus the formatted count. A null detail resets the
                    // title to plain "评论".
                    override fun onTimeUpdate(count: Long) {
                        detail?.apply {
                            commentNum = count.toString()

                            tabLayout?.getTitleView(0)?.text =
                                "评论 " + TribeUtil.formatChineseCount(commentNum)

                            // ViewModelProvider(activity) returns the same instance for the whole
                            // activity, so observers elsewhere receive this count. Assigning value
                            // uses setValue, which LiveData allows only on the main thread.
                            ViewModelProvider(activity).get(CommentNumRefreshVM::class.java)
                                .refresh.value = count
                        } ?: kotlin.run {
                            tabLayout?.getTitleView(0)?.text = "评论"
                        }
                    }

                    override fun onLoad() {
                    }

                    override fun onScrolled(rv: RecyclerView, count: Int) {
                    }
                })
            }.build()

            bindFragmentHandler(contentFragment, handler)

            contentFragment?.run {
                fragments.add(this)
            }
        }

        // The titles are fixed at two, independent of how many fragments were actually added.
        val titles = arrayOf("评论", "猜你喜欢")
        //猜你喜欢tab
        DYRouter.getInstance().navigation(IGuessYourLikeProvider::class.java)?.apply {
            val bundle = Bundle()
            bundle.putString(IGuessYourLikeProvider.GUESS_YOUR_LIKE_CONTENT_ID_KEY, detail?.contentId)
            bundle.putSerializable(IGuessYourLikeProvider.CONTENT_DETAIL_INFO_KEY, detail)
            fragments.add(getGuessYourLikeFragment(bundle))
        }

        // Uses the activity's support FragmentManager rather than a child manager of any fragment.
        val pagerAdapter = DetailPagerAdapter(activity.supportFragmentManager, fragments, titles)

        viewPager?.adapter = pagerAdapter

        // Runs after the adapter is assigned, so the tab layout is attached to a pager that
        // already has its pages.
        tabLayout?.setViewPager(viewPager)
    }
}
