/*
 * Presenter that fetches university info through GroupApi and passes the result to the attached
 * view. loadUniversityInfo subscribes to the request, and onNext forwards the bean, which may be
 * null, to showUniversityInfo.
 */
package cn.dalroro.university.publish

import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.module.base.mvp.MvpRxPresenter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.dranorex.api.group.bean.UniversityInfoBean
import com.dranorex.api.group.net.GroupApi

class PublishPresenter : MvpRxPresenter<IView>(), IPresenter {
    override fun submitPublish(yid: String, content: String, title: String, nid: String, geospatial: String, geoName: String) {
    }

    override fun loadUniversityInfo(yid: String?) {
        ServiceGenerator.createService(GroupApi::class.java)
                .getUniversityInfo(yid)
                .subscribe(object : NewAPISubscriber<UniversityInfoBean>() {
                    // view is null-checked, so a response that arrives after the view has detached
                    // is ignored.
                    override fun onNext(universityInfo: UniversityInfoBean?) {
                        view?.showUniversityInfo(universityInfo)
                    }

                    override fun handleError(code: Int, message: String?, errorModel: ErrorModel?) {

                    }
                })
    }

    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }
}
