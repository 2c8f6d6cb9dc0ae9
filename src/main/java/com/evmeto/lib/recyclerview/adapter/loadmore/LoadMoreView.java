package com.evmeto.lib.recyclerview.adapter.loadmore;

import android.view.View;

/**
 * Look of the load-more row at the end of a DYBaseAdapter list. The layout holds three views,
 * one per state (loading, failed, all loaded); convert shows the one of the current status.
 */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        return loadMoreEndGone;
    }

    /**
     * Shows the view of the current status inside the row's view and hides the other two.
     */
    public void convert(View itemView) {
        switch (loadMoreStatus) {
            case STATUS_LOADING:
                show(itemView, getLoadingViewId(), true);
                show(itemView, getLoadFailViewId(), false);
                show(itemView, getLoadEndViewId(), false);
                break;
            case STATUS_FAIL:
                show(itemView, getLoadingViewId(), false);
                show(itemView, getLoadFailViewId(), true);
                show(itemView, getLoadEndViewId(), false);
                break;
            case STATUS_END:
                show(itemView, getLoadingViewId(), false);
                show(itemView, getLoadFailViewId(), false);
                show(itemView, getLoadEndViewId(), !loadMoreEndGone);
                break;
            case STATUS_DEFAULT:
            default:
                show(itemView, getLoadingViewId(), false);
                show(itemView, getLoadFailViewId(), false);
                show(itemView, getLoadEndViewId(), false);
                break;
        }
    }

    private static void show(View itemView, int id, boolean visible) {
        View view = itemView.findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract int getLayoutId();

    public abstract int getLoadingViewId();

    public abstract int getLoadFailViewId();

    public abstract int getLoadEndViewId();
}
