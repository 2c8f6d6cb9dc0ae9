/*
 * Wires the click hooks of a text recommendation item. Secondary clicks open a user's homepage and
 * item clicks open the detail provider's video page. Primary clicks start HomeActivity and then
 * ask the module group for its menu.
 */
package cn.dalroro.university

import android.content.Context
import cn.dalroro.university.lib.launch.home.HomeActivity
import cn.dalroro.university.lib.list.business.RecommendTextItem
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.tribe.module.details.api.IDetailProvider
import com.dranorex.api.group.IModuleGroup
import com.dranorex.api.usercenter.homepage.IHomepageProvider

class CommonTextItem : RecommendTextItem() {
    override fun onSecondaryClick(context: Context?, uid: String?) {
        val homepageProvider = DYRouter.getInstance().navigation(IHomepageProvider::class.java)
        homepageProvider?.openHomepage(context, uid)
    }

    override fun onPrimaryClick(context: Context?, yid: String?) {
        // HomeActivity.start is issued before the menu lookup, a step the image item's link hook
        // does not take.
        HomeActivity.start(context)
        val moduleGroup = DYRouter.getInstance().navigation(IModuleGroup::class.java)
        moduleGroup?.showGroupMenu(context, yid)
    }

    override fun onItemClick(context: Context?, articleId: String?) {
        val detailProvider = DYRouter.getInstance().navigation(IDetailProvider::class.java)
        detailProvider?.openVideoPage(context, articleId, "4")
    }
}
