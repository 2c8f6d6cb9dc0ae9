/*
 * Callbacks the label presenter drives: loading, error and empty toggles, full or appended item
 * lists, and failures with a code.
 */
package cn.dalroro.university

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.module.base.mvp.MvpView

interface IView : MvpView {
    fun showLoading(isLoading: Boolean)
    fun showError(isError: Boolean)
    fun appendItems(items: List<ListInfo>)
    fun showEmpty(isEmpty: Boolean)
    fun showItems(items: List<ListInfo>)
    fun onLoadMoreFailed(code: Int, msg: String?)
    fun onRefreshFailed(code: Int, msg: String?)
}
