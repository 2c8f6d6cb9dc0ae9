/*
 * View callbacks for the homepage lists. The first page also carries a total count, later pages
 * append items, and errors and the load-more state are reported separately.
 */
package cn.dalroro.usercenter.homepage.mvp

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.module.base.mvp.MvpView

interface IView : MvpView {
    fun showListWithCount(count: Long, listInfos: MutableList<ListInfo>)
    fun showMoreList(listInfos: MutableList<ListInfo>)
    fun setRefreshing(b: Boolean)
    fun showRefreshError()
    fun showLoadMoreError()
    fun setEmptyVisible(b: Boolean)
    fun setLoadMoreEnabled(b: Boolean)
}
