/*
 * Presenter contract for the paged homepage lists: refresh by user id, then loadMore with no
 * arguments.
 */
package cn.dalroro.usercenter.homepage.mvp

import com.evmeto.module.base.mvp.MvpPresenter

interface IPresenter : MvpPresenter<IView> {
    fun refresh(uid: String)
    fun loadMore()
}
