/*
 * View contract that the history presenter drives: refresh and load-more state, replacing or
 * appending list entries, and the empty, loading and error states.
 */
package cn.dalroro.usercenter.history

import cn.dalroro.university.lib.list.ListInfo

import com.evmeto.module.base.mvp.MvpView

interface IView : MvpView {

    fun setRefreshing(isRefreshing: Boolean)

    fun setLoadMoreEnabled(enabled: Boolean)

    fun hideLoading()

    fun showList(list : MutableList<ListInfo>)

    fun setEmptyVisible(isEmpty : Boolean)

    fun showEmptyView()

    fun appendList(list : MutableList<ListInfo>)

    fun showError()

}
