package com.evmeto.commentbridge.callback;

/**
 * Listener for pull-down refresh and pull-up load-more events.
 */
public interface IRefreshListener {
    /**
     * 刷新或者加载更多
     */
    void onRefresh();

    /**
     * 下拉刷新和上拉加载更多时调用
     * @param state 0: 下拉或者上拉启动
     *              1: 下拉或者上拉结束
     */
    void onRefreshState(boolean state);
}
