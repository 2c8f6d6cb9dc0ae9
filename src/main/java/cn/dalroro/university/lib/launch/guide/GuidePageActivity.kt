/*
 * Shows a swipeable sequence of guide pages built from LaunchConfig.instance.guideList, one
 * inflated page per entry with a two-color gradient background and a center image. onCreate sets
 * the layout and a light status bar before initView, which needs views from that layout. The pages
 * go to GuidePageAdapter, and a page-change listener hides the circle indicator on the last page,
 * where the confirm button is shown. Confirming opens HomeActivity and closes this screen.
 */
package cn.dalroro.university.lib.launch.guide

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.dalroro.university.lib.launch.LaunchConfig
import cn.dalroro.university.lib.launch.home.HomeActivity
import cn.dalroro.university.sdk.launch.R
import com.dalroro.tribe.view.CircleIndicator
import com.evmeto.lib.utils.DYStatusBarUtil
import com.evmeto.module.base.SoraActivity

class GuidePageActivity : SoraActivity() {


    private fun initView() {
        val pager = findViewById<ViewPager>(R.id.guide_page_view_pager)!!
        val indicator = findViewById<CircleIndicator>(R.id.guide_page_circle_indicator)!!
        val list = mutableListOf<View>()
        val inflater = LayoutInflater.from(context)
        for (i in 0 until LaunchConfig.instance.guideList.size) {
            // Inflated without a parent so the pager can add it later in instantiateItem; the root
            // layout params from the XML are therefore not applied.
            val inflate = inflater.inflate(R.layout.guide_page_item, null)
            val viewRoot = inflate.findViewById<View>(R.id.guide_root_item)!!
            //修改按页引导颜色
            val gradientDrawable = GradientDrawable()
            // With the default top-to-bottom orientation, startColor fills the top and endColor
            // the bottom.
            gradientDrawable.colors = intArrayOf(LaunchConfig.instance.guideList[i].startColor, LaunchConfig.instance.guideList[i].endColor)
            viewRoot.background = gradientDrawable
            //修改图片资源
            val pageCenterImage = inflate.findViewById<ImageView>(R.id.guide_page_image_center)!!
            pageCenterImage.setImageResource(LaunchConfig.instance.guideList[i].centerImage)
            val pageConfirm = inflate.findViewById<TextView>(R.id.guide_page_confirm)!!
            // With a three-entry list only i == 2 shows its confirm button; a one-entry list shows
            // it on its only page.
            if (i == LaunchConfig.instance.guideList.size - 1) {
                pageConfirm.visibility = View.VISIBLE
            }
            list.add(inflate)
        }
        pager.adapter = GuidePageAdapter(list)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Hidden on the final page, where the confirm button takes its place, and shown
                // again when swiping back.
                indicator.visibility = if (position == list.size - 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // Only pages 0 and 1 change the indicator's unselected resource; later pages keep
                // whichever value was set last.
                if (position == 0) {
                    indicator.setBackgroundUnSelectedResId(LaunchConfig.instance.guideList[0].circleColor)
                } else if (position == 1) {
                    indicator.setBackgroundUnSelectedResId(LaunchConfig.instance.guideList[1].circleColor)
                }
            }
        })
        indicator.setViewPager(pager)
    }

    fun onConfirmClick(v: View) {
        HomeActivity.start(this)
        // finish() takes this screen off the back stack, so Back from home does not return to the
        // guide.
        finish()
    }

    override fun initToolbarLayout(layoutId: Int) = Unit

    override fun bindToolbarViews() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guide_page_activity)
        DYStatusBarUtil.setStatusBarLightMode(window, true)
        initView()
    }


}
