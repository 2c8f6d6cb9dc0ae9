/*
 * View contract that the presenter drives: loading, error and empty states, and replacing or
 * appending list rows. GuessYourLikeFragment implements it.
 */
package cn.dalroro.tribe.guess.your.like

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.module.base.mvp.MvpView

interface IView : MvpView {
    fun setLoading(loading: Boolean)
    fun setLoadingMore(loading: Boolean)
    fun showLoadMore()
    fun replaceList(dataList: List<ListInfo>)
    fun setEmpty(empty: Boolean)
    fun onLoadComplete()
    fun appendList(items: List<ListInfo>)
}
