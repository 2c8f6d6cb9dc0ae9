/*
 * View contract the system message presenter drives: status view states, first-page data and
 * appended pages.
 */
package cn.dalroro.university.system.message

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.module.base.mvp.MvpView

interface IView: MvpView {
    public companion object {
        @JvmField
        val patchRedirect: PatchRedirect? = null
    }
    public abstract fun setLoading(loading: Boolean)

    public abstract fun setError(error: Boolean)

    public abstract fun showError()

    public abstract fun appendData(list: List<ListInfo>)

    public abstract fun setEmptyState(empty: Boolean)

    public abstract fun onLoadMoreFailed()

    /**
     * Replaces the whole list, whereas appendData adds a page after the existing rows.
     */
    public abstract fun refreshData(list: List<ListInfo>)
}
