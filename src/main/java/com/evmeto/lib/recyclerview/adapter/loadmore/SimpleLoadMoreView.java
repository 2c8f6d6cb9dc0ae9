/*
 * Supplies the load-more footer with its layout resource and the ids of the loading, load-failed
 * and load-ended views inside it, by overriding the four LoadMoreView getters with fixed resource
 * values.
 */
package com.evmeto.lib.recyclerview.adapter.loadmore;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.libpullupanddown.R;

/**
 * 默认的加载更多样式
 */
public final class SimpleLoadMoreView extends LoadMoreView {
    public static PatchRedirect patch$Redirect;

    @Override
    public int getLayoutId() {
        return R.layout.brvah_quick_view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
