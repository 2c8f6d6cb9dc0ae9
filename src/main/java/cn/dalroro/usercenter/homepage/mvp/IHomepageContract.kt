/*
 * Groups the homepage view and presenter contracts. The presenter loads by user id, and the view
 * receives the info, which may be null.
 */
package cn.dalroro.usercenter.homepage.mvp

import cn.dalroro.usercenter.homepage.bean.HomePageInfo
import com.evmeto.module.base.mvp.MvpPresenter
import com.evmeto.module.base.mvp.MvpView

interface IHomepageContract {
    interface IView : MvpView {

        fun showHomePageInfo(homePageInfo: HomePageInfo?)
    }
    interface IPresenter: MvpPresenter<IView> {

        fun loadHomePage(uid:String)
    }
}
