/*
 * Resolves a selected category ID to its display name and passes the list and that name to the
 * view. Construction registers this presenter with the view. The two select methods use the same
 * lookup and differ only in which view method receives the result.
 */
package com.evmeto.tribe.module.publish.view.presenter

import android.text.TextUtils
import com.evmeto.tribe.module.publish.model.GroupCategoryBean
import com.evmeto.tribe.module.publish.view.mvp.IPublishUniversityCategoryPresenter
import com.evmeto.tribe.module.publish.view.mvp.IPublishUniversityCategoryView

class PublishUniversityCategoryPresenter(var view: IPublishUniversityCategoryView?) : IPublishUniversityCategoryPresenter {

    init {
        view?.setPresenter(this)
    }

    override fun selectUniversityCategory(list: List<GroupCategoryBean>, selectPageID: String?) {
        var title: String? = null
        list.forEach {
            // A null or empty ID matches nothing, so the view gets a null name. The loop never
            // stops early, so if several entries share the ID, the last one's name wins.
            if (!TextUtils.isEmpty(selectPageID) && TextUtils.equals(selectPageID, it.nid)) {
                title = it.name
            }
        }
        view?.showUniversityCategory(list, title)
    }

    override fun selectGroupCategory(list: List<GroupCategoryBean>, selectPageID: String?) {
        var title: String? = null
        list.forEach {
            if (!TextUtils.isEmpty(selectPageID) && TextUtils.equals(selectPageID, it.nid)) {
                title = it.name
            }
        }
        view?.showGroupCategory(list, title)
    }

    /**
     * Returns null once the view reference has been set to null.
     */
    override fun getSelectPosition(): Int? = view?.getSelectPosition()
}
