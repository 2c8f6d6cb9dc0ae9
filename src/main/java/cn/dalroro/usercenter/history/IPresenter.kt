/*
 * Presenter contract for the history screen: initial load, paging through loadMore, and clearing.
 */
package cn.dalroro.usercenter.history

import com.evmeto.module.base.mvp.MvpPresenter

interface IPresenter : MvpPresenter<IView> {

    fun loadData()

    fun loadMore()

    fun clear()

}
