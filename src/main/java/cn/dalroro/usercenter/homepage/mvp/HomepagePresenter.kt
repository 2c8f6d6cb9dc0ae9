/*
 * Fetches a user's homepage info and passes it to the view. A failed request reaches the view as
 * null.
 */
package cn.dalroro.usercenter.homepage.mvp

import cn.dalroro.usercenter.homepage.HomePageApi
import cn.dalroro.usercenter.homepage.bean.HomePageInfo
import com.evmeto.module.base.mvp.MvpRxPresenter
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.callback.APISubscriber

class HomepagePresenter : MvpRxPresenter<IHomepageContract.IView>(), IHomepageContract.IPresenter {
    override fun loadHomePage(uid: String) {
        ServiceGenerator.createService(HomePageApi::class.java)
                .getHomePageInfo(uid)
                .subscribe(object : APISubscriber<HomePageInfo?>() {
                    override fun onNext(homePageInfo: HomePageInfo?) {
                        getView()?.showHomePageInfo(homePageInfo)
                    }

                    // Errors use the same view method as success, so the view's null branch covers
                    // both an empty response and a failure.
                    override fun onError(code: Int, message: String?, throwable: Throwable?) {
                        getView()?.showHomePageInfo(null)
                    }
                })
    }
}
