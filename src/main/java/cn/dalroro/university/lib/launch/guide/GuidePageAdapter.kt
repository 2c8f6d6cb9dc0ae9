/*
 * Serves a fixed list of prebuilt page views to a ViewPager, adding and removing the same View
 * instances rather than creating new ones. Each view is also its own page key, so isViewFromObject
 * compares the view with that key.
 */
package cn.dalroro.university.lib.launch.guide

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class GuidePageAdapter(var viewList: MutableList<View>) : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return viewList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any){
        container.removeView(viewList[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(viewList[position])
        return viewList[position]
    }

}
