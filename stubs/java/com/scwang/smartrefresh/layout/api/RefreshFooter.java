// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshFooter), written from the project's calls.
package com.scwang.smartrefresh.layout.api;

/**
 * A view shown below the content while it is pulled up and loading more.
 */
public interface RefreshFooter extends RefreshInternal {

    /**
     * Tells the footer whether all data is loaded.
     *
     * @return true when the footer shows the no-more-data state itself.
     */
    boolean setNoMoreData(boolean noMoreData);
}
