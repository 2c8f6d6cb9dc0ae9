/*
 * Callbacks the presenter drives: show methods receive a first page (refresh or new search),
 * append methods receive later pages, and each of the four loads has its own error callback.
 */
package cn.dalroro.university.publish.location

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.module.base.mvp.MvpView

interface IView : MvpView {
    fun showSearchError()

    fun appendSearchResults(list: List<ListInfo>)

    fun showRefreshError()

    fun appendNearbyLocations(list: List<ListInfo>)

    fun showLoadMoreError()

    fun showNearbyLocations(list: List<ListInfo>)

    fun showSearchResults(list: List<ListInfo>)

    fun showLoadMoreSearchError()
}
