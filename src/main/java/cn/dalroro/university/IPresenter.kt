/*
 * Presenter contract: a full refresh or the next page, keyed by yid and tagId.
 */
package cn.dalroro.university

import com.evmeto.module.base.mvp.MvpPresenter

interface IPresenter : MvpPresenter<IView> {
    fun refresh(yid:String,tagId:String)
    fun loadMore(yid:String,tagId:String)
}
