/*
 * View contract driven by PublishUniversityCategoryPresenter. Despite its parameter name, the
 * second argument receives the matched category's name from that presenter, not an ID, and may be
 * null.
 */
package com.evmeto.tribe.module.publish.view.mvp

import com.evmeto.tribe.module.publish.model.GroupCategoryBean
import com.evmeto.tribe.module.publish.view.base.BaseView

interface IPublishUniversityCategoryView : BaseView<IPublishUniversityCategoryPresenter> {

    fun showUniversityCategory(groupCategoryList: List<GroupCategoryBean>, selectCategoryID: String?)

    fun showGroupCategory(groupCategoryList: List<GroupCategoryBean>, selectCategoryID: String?)

    fun getSelectPosition(): Int
}
