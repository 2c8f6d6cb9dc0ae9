/*
 * Pages through a fixed list of prebuilt views. instantiateItem attaches the view at a position to
 * the container and returns that same view as the page key. isViewFromObject then matches pages by
 * equality, and destroyItem detaches the view again.
 */
package cn.dalroro.guide.page

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.evmeto.lib.huskar.base.PatchRedirect

class GuidePageAdapter : PagerAdapter {

    var viewList: List<View>

    companion object {
        @JvmStatic
        var patchRedirect: PatchRedirect? = null
    }

    constructor(viewList: List<View>) {
        this.viewList = viewList
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return viewList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(viewList[position])
        return viewList[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removing the view on destroy lets the same instance be added again later, because
        // addView rejects a view that already has a parent.
        container.removeView(viewList[position])
    }
}
