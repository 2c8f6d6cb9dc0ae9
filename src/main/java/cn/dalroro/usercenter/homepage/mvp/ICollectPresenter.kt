/*
 * Contract for the favorites presenter: a first-page refresh and a cursor-based loadMore for a
 * user.
 */
package cn.dalroro.usercenter.homepage.mvp

import com.evmeto.module.base.mvp.MvpPresenter

interface ICollectPresenter : MvpPresenter<ICollectView> {
    fun refresh(uid: String?)
    fun loadMore(uid: String?)
}
