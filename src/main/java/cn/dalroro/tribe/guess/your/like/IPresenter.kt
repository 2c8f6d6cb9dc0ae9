package cn.dalroro.tribe.guess.your.like

import com.evmeto.module.base.mvp.MvpPresenter

/**
 * Both ids are non-null; the fragment does not call loadRecommendList when either one is missing.
 */
interface IPresenter : MvpPresenter<IView> {
    /**
     * @param contentId 内容id
     * @param yid 大学id
     */
    fun loadRecommendList(contentId: String, yid: String)
}
