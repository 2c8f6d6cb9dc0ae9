/*
 * Router-registered entry point for the homepage module. openHomepage starts
 * PersonalHomePageActivity for a uid, and createHomepageFragment builds a HomepageFragment from
 * the given arguments. The remaining overrides do no navigation and only make HomePageDot
 * reporting calls; navigateTo, showTab and selectTab pass their tab strings through.
 */
package cn.dalroro.usercenter.homepage

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import cn.dalroro.usercenter.homepage.activity.PersonalHomePageActivity
import cn.dalroro.usercenter.homepage.dot.HomePageDot
import cn.dalroro.usercenter.homepage.fragment.HomepageFragment

import com.evmeto.lib.dyrouter.annotation.Route
import com.dranorex.api.usercenter.homepage.IHomepageProvider

@Route
class HomepageProvider : IHomepageProvider {

    override fun navigateTo(tab: String?, to: String?) {
        HomePageDot.reportClickHisAuthor(tab, to)
    }

    override fun showTab(tab: String?) {
        HomePageDot.reportExposeHisNews(tab)
    }

    /**
     * Only reports a click through HomePageDot; nothing is reloaded here.
     */
    override fun refresh() {
        HomePageDot.reportClickHisDel()
    }

    override fun createHomepageFragment(args: Bundle): Fragment {
        return HomepageFragment.newInstance(args)
    }

    override fun release() {
        HomePageDot.reportExposeHis()
    }

    override fun selectTab(tab: String?) {
        HomePageDot.reportClickHisNews(tab)
    }

    override fun openHomepage(context: Context, uid: String) {
        PersonalHomePageActivity.start(context, uid)
    }
}
