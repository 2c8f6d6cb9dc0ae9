/*
 * View callbacks for the favorites list: page results, errors, the refresh spinner, the empty
 * state and whether load-more is enabled.
 */
package cn.dalroro.usercenter.homepage.mvp

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.module.base.mvp.MvpView

interface ICollectView : MvpView {
    fun showRefreshList(listInfos: MutableList<ListInfo>)
    fun showMoreList(listInfos: MutableList<ListInfo>)
    fun setRefreshing(b: Boolean)
    fun showRefreshError()
    fun showLoadMoreError()
    fun setEmptyVisible(b: Boolean)
    fun setLoadMoreEnabled(b: Boolean)
}
