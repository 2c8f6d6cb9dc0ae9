/*
 * Declares the presenter contract for category picking: it resolves a selected ID against a
 * category list and reads back the view's selected position.
 */
package com.evmeto.tribe.module.publish.view.mvp

import com.evmeto.tribe.module.publish.model.GroupCategoryBean

interface IPublishUniversityCategoryPresenter {

    fun selectUniversityCategory(groupCategoryList: List<GroupCategoryBean>, selectPageID: String?)

    fun selectGroupCategory(groupCategoryList: List<GroupCategoryBean>, selectGroupID: String?)

    fun getSelectPosition(): Int?
}
