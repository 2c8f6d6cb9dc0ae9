/*
 * Fetches a university's group categories and its ranked info over the network and pushes each
 * result to the attached view. Each load method builds a service with ServiceGenerator and
 * subscribes with a NewAPISubscriber. Success goes to a show call, and any error goes to
 * showError(true). Every view call is a safe call, so nothing is shown while no view is attached.
 */
package com.dranorex.module.group.mvp

import com.evmeto.module.base.mvp.MvpRxPresenter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.tribe.module.details.net.DetailApi
import com.evmeto.tribe.module.publish.model.GroupCategoryBean
import com.dranorex.api.group.UniversityDataUtils
import com.dranorex.api.group.bean.UniversityInfoBean
import com.dranorex.api.group.net.GroupApi

class UniversityCatePresenter : MvpRxPresenter<IUniversityCateContract.IView>()
    , IUniversityCateContract.IPresenter{

    override fun loadCategories(universityId: String?) {
        ServiceGenerator.createService(DetailApi::class.java)
                .fetchNavigateCategories(universityId, 1)
                .subscribe(object :NewAPISubscriber<Map<String,List<GroupCategoryBean>>>(){
                    override fun onNext(t: Map<String,List<GroupCategoryBean>>?) {
                        // A null or empty map clears the categories by passing null. Otherwise the
                        // list stored under the same universityId key is shown, which is null if
                        // that key is absent.
                        if(t==null||t.isEmpty()){
                            //空
                            view?.showCategories(null)
                        } else{
                            view?.showCategories(t[universityId])
                        }
                    }

                    override fun handleError(code: Int, message: String, errorModel: ErrorModel) {
                        view?.showError(true)
                    }

                })
    }

    override fun loadUniversityInfo(universityId: String?, categoryId: String?) {
        ServiceGenerator.createService(GroupApi::class.java).getUniversityRankList(universityId,categoryId)
                .subscribe(object :NewAPISubscriber<MutableList<UniversityInfoBean>?>(){
                    override fun onNext(t: MutableList<UniversityInfoBean>?) {
                       //大学信息
                        UniversityDataUtils.saveUniversityInfoList(t)

                        if(t.isNullOrEmpty()){
                            view?.showEmpty(true)
                            return
                        }

                        // Only the first entry is displayed; later entries are not shown by this
                        // call.
                        val universityInfoBean = t[0]
                        view?.showUniversityInfo(universityInfoBean)
                    }

                    override fun handleError(code: Int, message: String?, errorModel: ErrorModel?) {
                        view?.showError(true)
                    }
                })
    }

}
