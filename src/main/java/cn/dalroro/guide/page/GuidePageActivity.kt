/*
 * Shows a swipeable guide of pageCount pages built from one item layout, with a circle indicator
 * that follows the pager. onCreate sets the content view and the light status bar before initView
 * runs, because findViewById needs the layout to be inflated first. Only the last page shows its
 * confirm view, and onConfirmClick opens the module home and finishes this activity.
 */
package cn.dalroro.guide.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.dalroro.tribe.view.CircleIndicator
import com.evmeto.app.launch.R
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.module.base.SoraActivity
import com.dranorex.utils.LaunchProviderHelper

/**
 * 新手引导页<br>
 */
class GuidePageActivity : SoraActivity() {

    /**
     * Number of pages initView inflates; with the default 4, only the fourth page gets a visible
     * confirm view.
     */
    private var pageCount = 4

    companion object {
        @JvmStatic
        var patchRedirect: PatchRedirect? = null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guide_page_activity)
        DYStatusBarUtil.setStatusBarLightMode(window, true)
        initView()
    }

    override fun onRefresh() {

    }

    override fun onPageSelected(position: Int) {

    }

    private fun initView() {
        var viewPager: ViewPager
        var circleIndicator: CircleIndicator

        viewPager = findViewById(R.id.guide_page_view_pager)
        circleIndicator = findViewById(R.id.guide_page_circle_indicator)

        var viewList = ArrayList<View>()
        for (i in 1..pageCount) {
            var itemView = LayoutInflater.from(context).inflate(R.layout.guide_page_item, null)
            val confirmTv: TextView
            confirmTv = itemView.findViewById(R.id.guide_page_confirm)
            // The loop runs from 1 to pageCount, so only the last page matches; the other pages
            // keep whatever visibility the item layout gives the confirm view.
            if (i == pageCount) confirmTv.visibility = View.VISIBLE

            viewList.add(itemView)
        }

        viewPager.adapter = GuidePageAdapter(viewList)
        circleIndicator.setViewPager(viewPager)
    }

    fun onConfirmClick(v: View) {
        LaunchProviderHelper.launchModuleHome(this)
        // Finishing removes the guide from the back stack, so pressing Back on the home screen
        // does not come back here.
        this.finish()
    }
}
