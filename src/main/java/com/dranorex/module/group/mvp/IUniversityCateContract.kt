/*
 * MVP contract for a screen that shows a university's info and its group categories; the presenter
 * loads data and pushes it to the view through the show callbacks.
 */
package com.dranorex.module.group.mvp

import com.evmeto.module.base.mvp.MvpPresenter
import com.evmeto.module.base.mvp.MvpView
import com.evmeto.tribe.module.publish.model.GroupCategoryBean
import com.dranorex.api.group.bean.UniversityInfoBean

interface IUniversityCateContract {
    interface IView : MvpView {
        fun showError(error: Boolean)
        fun setLoading(loading: Boolean)
        fun showEmpty(empty: Boolean)

        fun showUniversityInfo(info: UniversityInfoBean?)
        fun showCategories(categories: List<GroupCategoryBean>?)
    }

    interface IPresenter : MvpPresenter<IView> {
        /**
         * Both ids are nullable and are passed to the request unchanged.
         */
        fun loadUniversityInfo(universityId: String?, categoryId: String?)
        fun loadCategories(universityId: String?)
    }
}
