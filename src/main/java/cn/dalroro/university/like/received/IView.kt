package cn.dalroro.university.like.received

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.module.base.mvp.MvpView

/**
 * View contract for the received-likes list. appendData adds one page to the end; refreshData
 * replaces the whole list.
 */
interface IView : MvpView {

    /**
     * 设置加载状态
     *
     * @param loading
     */
    fun setLoadingState(loading: Boolean)

    /**
     * 显示错误状态
     *
     * @param Error
     */
    fun setErrorState(Error: Boolean)

    /**
     * 显示错误
     *
     */
    fun showErrorState()

    /**
     * 增加数据到最后一行
     *
     * @param infoList
     */
    fun appendData(infoList : List<ListInfo>)

    /**
     * 设置空状态
     *
     * @param empty
     */
    fun setEmptyState(empty: Boolean)

    /**
     * 加载更多失败
     *
     */
    fun loadMoreFailed()

    /**
     * 刷新数据(替换)
     *
     * @param infoList
     */
    fun refreshData(infoList: List<ListInfo>)
}
