/*
 * Presenter contract the like list calls: loadData on first load, refresh or retry; loadMore for
 * paging.
 */
package cn.dalroro.university.like.received

import com.evmeto.module.base.mvp.MvpPresenter

interface IPresenter : MvpPresenter<IView> {

    /**
     * 加载点赞数据
     *
     */
    fun loadData()

    /**
     * 加载更多点赞数据
     *
     */
    fun loadMore()
}
