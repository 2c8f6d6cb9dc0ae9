/*
 * Rows are laid out as a single EMPTY_VIEW row when getEmptyViewCount is 1, otherwise one row per
 * data item followed by at most one LOADING_VIEW row at index data.size(). getItemCount and
 * getItemViewType both derive from getEmptyViewCount and getLoadMoreViewCount, so every change to
 * the data, the empty view or the load-more state needs a matching notify call. Loading more
 * starts when the load-more row is bound in STATUS_DEFAULT: the adapter sets loading, switches to
 * STATUS_LOADING and posts the listener call; the owner then reports back with loadMoreComplete,
 * loadMoreEnd or loadMoreFail.
 */
package com.evmeto.lib.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.recyclerview.adapter.loadmore.LoadMoreView;
import com.evmeto.lib.recyclerview.adapter.loadmore.SimpleLoadMoreView;
import com.evmeto.lib.recyclerview.adapter.statuslayout.ErrorEventListener;
import com.evmeto.lib.recyclerview.adapter.statuslayout.IStatusLayout;
import com.evmeto.lib.recyclerview.adapter.statuslayout.StatusLayoutImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base adapter of DYRecyclerView. It holds the data list, shows an empty view (one full row) while
 * the list is empty and an empty view is set, shows the loading / empty / error status views
 * through a StatusLayoutImpl, and adds a load-more row at the end when load more is enabled.
 * Subclasses create their item holders and bind the items.
 */
public abstract class DYBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getDefItemViewType in subclasses must return values other than these two, or
     * onCreateViewHolder routes those rows to the empty or load-more views.
     */
    public static final int EMPTY_VIEW = 0x00000555;
    public static final int LOADING_VIEW = 0x00000222;

    public List<T> data;
    public FrameLayout emptyLayout;
    /**
     * Even with an empty view set, false keeps it hidden.
     */
    public boolean isUseEmpty = true;
    public IStatusLayout statusLayout;
    public LoadMoreView loadMoreView = new SimpleLoadMoreView();
    public boolean loadMoreEnable = false;
    /**
     * Blocks a second load-more request while one is pending.
     */
    public boolean loading = false;
    public RequestLoadMoreListener requestLoadMoreListener;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public DYBaseAdapter() {
        this(null);
    }

    public DYBaseAdapter(List<T> data) {
        // A null list becomes a new ArrayList; a given list is stored as it is, so later changes
        // made to it outside need a notify call.
        this.data = data == null ? new ArrayList<T>() : data;
        this.statusLayout = new StatusLayoutImpl(this);
    }

    // ------------------------------------------------------------------ data

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // Out-of-range positions, such as the load-more row at data.size(), return null instead of
        // throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setNewData(List<T> newData) {
        this.data = newData == null ? new ArrayList<T>() : newData;
        // Resetting to STATUS_DEFAULT lets the load-more row start a request again for the new
        // data.
        loading = false;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(newData);
        // Going from empty to non-empty swaps the empty-view row for item rows, which a range
        // insert cannot describe: 0 items plus the empty row (count 1) becomes, say, 3 items plus
        // a load-more row (count 4), so everything is refreshed.
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, newData.size());
        }
    }

    public void addData(T item) {
        data.add(item);
        // As in the collection version, the first item replaces the empty-view row.
        if (data.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(data.size() - 1);
        }
    }

    public void remove(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        if (data.isEmpty()) {
            // Removing the last item brings the empty-view row back, which a single removal cannot
            // describe.
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
    }

    // ------------------------------------------------------------------ empty / status views

    public void setEmptyView(View emptyView) {
        boolean insert = false;
        if (emptyLayout == null) {
            // The wrapper is created once and reused by every empty-view holder.
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            insert = true;
        }
        // A view can have only one parent, so it is detached from any other one first.
        if (emptyView.getParent() instanceof ViewGroup && emptyView.getParent() != emptyLayout) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyLayout.removeAllViews();
        // After removeAllViews, a view that was already inside the wrapper has no parent again and
        // is added back.
        if (emptyView.getParent() == null) {
            emptyLayout.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        isUseEmpty = true;
        // Refreshes only when the wrapper is new or the empty row is showing; while items are
        // shown nothing visible changes.
        if (insert || getEmptyViewCount() == 1) {
            notifyDataSetChanged();
        }
    }

    public void isUseEmpty(boolean isUseEmpty) {
        // No notify here; the caller must refresh for the change to show.
        this.isUseEmpty = isUseEmpty;
    }

    public int getEmptyViewCount() {
        if (emptyLayout == null || emptyLayout.getChildCount() == 0 || !isUseEmpty) {
            return 0;
        }
        // Returns 1 only with a wrapper holding a view, isUseEmpty set and no data.
        return data.isEmpty() ? 1 : 0;
    }

    public void setErrorListener(ErrorEventListener listener) {
        statusLayout.setErrorListener(listener);
    }

    public void showEmptyView(Context context) {
        statusLayout.showEmptyView(context);
    }

    public void showErrorView(Context context) {
        statusLayout.showErrorView(context);
    }

    public void showLoadingView(Context context) {
        statusLayout.showLoadingView(context);
    }

    // ------------------------------------------------------------------ load more

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.requestLoadMoreListener = listener;
        // Setting a listener turns load more on; passing null turns it off.
        this.loadMoreEnable = listener != null;
    }

    public void setEnableLoadMore(boolean enable) {
        // Comparing the row count before and after refreshes only when the load-more row appears
        // or disappears.
        boolean old = getLoadMoreViewCount() == 1;
        loadMoreEnable = enable;
        boolean now = getLoadMoreViewCount() == 1;
        if (old != now) {
            notifyDataSetChanged();
        }
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        if (loadMoreView != null) {
            this.loadMoreView = loadMoreView;
        }
    }

    public int getLoadMoreViewCount() {
        // No row for an empty list, where the empty view takes over, and none after
        // loadMoreEnd(true).
        if (requestLoadMoreListener == null || !loadMoreEnable || data.isEmpty()) {
            return 0;
        }
        if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_END && loadMoreView.isLoadEndMoreGone()) {
            return 0;
        }
        return 1;
    }

    public void loadMoreComplete() {
        loading = false;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        // The load-more row sits right after the items, at index data.size().
        notifyItemChanged(data.size());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    public void loadMoreEnd(boolean gone) {
        loading = false;
        loadMoreView.setLoadMoreEndGone(gone);
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        // A full refresh, because with gone set to true the row disappears and the item count
        // drops by one.
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        loading = false;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(data.size());
    }

    // ------------------------------------------------------------------ RecyclerView.Adapter

    @Override
    public int getItemCount() {
        // The empty row replaces everything, the load-more row included.
        if (getEmptyViewCount() == 1) {
            return 1;
        }
        return data.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        // The only position past the items is the load-more row.
        if (position >= data.size()) {
            return LOADING_VIEW;
        }
        return getDefItemViewType(position);
    }

    public int getDefItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            // The one shared wrapper may still sit in a previous RecyclerView, so it is detached
            // before being given to a new holder.
            if (emptyLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
            }
            return new SimpleHolder(emptyLayout);
        }
        if (viewType == LOADING_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(loadMoreView.getLayoutId(), parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row after a failure resets it to default and rebinds it, which
                    // starts a new request in onBindViewHolder.
                    if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                        notifyItemChanged(data.size());
                    }
                }
            });
            return new SimpleHolder(view);
        }
        return onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == EMPTY_VIEW) {
            return;
        }
        if (viewType == LOADING_VIEW) {
            // Starts a request only from the default status, when none is pending and a listener
            // is set.
            if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT && !loading && requestLoadMoreListener != null) {
                loading = true;
                loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                // Posting delays the listener until after the bind and layout pass, so it can
                // change the adapter without notifying while RecyclerView computes a layout.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the listener may have been cleared before the post
                        // runs.
                        if (requestLoadMoreListener != null) {
                            requestLoadMoreListener.onLoadMoreRequested();
                        }
                    }
                });
            }
            // Runs after the status change above, so a freshly triggered row already shows its
            // loading view.
            loadMoreView.convert(holder.itemView);
            return;
        }
        // getItemViewType guarantees position is below data.size() here.
        convert(holder, data.get(position), position);
    }

    /**
     * Creates the holder of an item row of the given type.
     */
    public abstract RecyclerView.ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType);

    /**
     * Binds the item at the position to its holder.
     */
    public abstract void convert(RecyclerView.ViewHolder holder, T item, int position);

    public static class SimpleHolder extends RecyclerView.ViewHolder {
        public SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
