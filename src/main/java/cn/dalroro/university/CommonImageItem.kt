/*
 * Wires the three click hooks of an image recommendation item. Each hook looks up a service
 * through DYRouter and passes it the context plus a user id, yid or article id.
 */
package cn.dalroro.university

import android.content.Context
import cn.dalroro.university.lib.list.business.RecommendImageItem
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.tribe.module.details.api.IDetailProvider
import com.dranorex.api.group.IModuleGroup
import com.dranorex.api.usercenter.homepage.IHomepageProvider

class CommonImageItem : RecommendImageItem() {
    override fun openPlayUrl(context: Context?, uid: String) {
        val homepageProvider = DYRouter.getInstance().navigation(IHomepageProvider::class.java)
        // If DYRouter returns no provider, the safe call skips navigation without an error.
        homepageProvider?.openHomepage(context, uid)
    }

    override fun openLink(context: Context?, yid: String) {
        val moduleGroup = DYRouter.getInstance().navigation(IModuleGroup::class.java)
        moduleGroup?.showGroupMenu(context, yid)
    }

    override fun openArticle(context: Context?, articleId: String?) {
        val detailProvider = DYRouter.getInstance().navigation(IDetailProvider::class.java)
        // The fixed "4" is passed unchanged as the third argument.
        detailProvider?.openVideoPage(context, articleId, "4")
    }
}
