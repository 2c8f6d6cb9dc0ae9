/*
 * Wraps a DYRecyclerView inside a pull-to-refresh layout and ties the layout's refresh and
 * load-more switches to the adapter's state. The constructors build and add the list. setAdapter
 * installs a DYBaseAdapter, wires its retry and error-helper callbacks, and observes its data so
 * any change re-enables both gestures. Refresh and load-more events from the layout reach this
 * object first, which blocks the other gesture before passing the event on. The show*View methods
 * switch the adapter's status view and set the gestures to match; they require setAdapter to have
 * run.
 */
package com.evmeto.lib.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.lib.recyclerview.adapter.DYBaseAdapter;
import com.evmeto.lib.recyclerview.adapter.statuslayout.ErrorEventListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class DYRefreshRecyclerView extends DYRefreshLayout implements OnRefreshListener, OnLoadMoreListener {

    public static PatchRedirect patch$Redirect;
    /**
     * Static helper every instance depends on. It must be assigned before any constructor runs,
     * including inflation from XML, or init throws.
     */
    public static IGoToHelper GO_TO_HELPER;
    public DYRecyclerView recyclerView;
    /**
     * Caller listeners stored by the _2 setters. The layout itself is given this object as its
     * listener, and onRefresh/onLoadMore forward to these.
     */
    public OnLoadMoreListener onLoadMoreListener;
    public OnRefreshListener onRefreshListener;
    /**
     * Stays null until setAdapter; predicateAdapter throws while it is null.
     */
    public DYBaseAdapter baseAdapter;

    public DYRefreshRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    public DYRefreshRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public DYRefreshRecyclerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6459, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Checked before the list is created, so a missing helper fails construction outright.
        if (GO_TO_HELPER == null) {
            throw new IllegalArgumentException("you must init GO_TO_HELPER first");
        }
        this.recyclerView = new DYRecyclerView(getContext());
        // The list fills the refresh layout.
        addView(this.recyclerView, new SmartRefreshLayout.LayoutParams(SmartRefreshLayout.LayoutParams.MATCH_PARENT, SmartRefreshLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Guard used by the show*View methods; throws IllegalArgumentException when no adapter has
     * been set.
     */
    private void predicateAdapter() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6462, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (this.baseAdapter == null) {
            throw new IllegalArgumentException("you must call setAdapter first!");
        }
    }

    @Override // com.scwang.smartrefresh.layout.api.RefreshLayout
    public RefreshLayout setOnRefreshListener(OnRefreshListener onRefreshListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{onRefreshListener}, this, patch$Redirect, false, 6466, new Class[]{OnRefreshListener.class}, RefreshLayout.class);
        if (proxy.isSupport) {
            return (RefreshLayout) proxy.result;
        }
        // Delegates to the _2 variant, which keeps the listener and registers this object with the
        // parent layout instead.
        return setOnRefreshListener_2(onRefreshListener);
    }

    @Override // com.scwang.smartrefresh.layout.api.RefreshLayout
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{onLoadMoreListener}, this, patch$Redirect, false, 6467, new Class[]{OnLoadMoreListener.class}, RefreshLayout.class);
        if (proxy.isSupport) {
            return (RefreshLayout) proxy.result;
        }
        return setOnLoadMoreListener_2(onLoadMoreListener);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (PatchProxy.proxy(new Object[]{layoutManager}, this, patch$Redirect, false, 6460, new Class[]{RecyclerView.LayoutManager.class}, Void.TYPE).isSupport) {
            return;
        }
        // recyclerView exists from construction, so this may be called before setAdapter.
        this.recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(DYBaseAdapter baseAdapter) {
        if (PatchProxy.proxy(new Object[]{baseAdapter}, this, patch$Redirect, false, 6461, new Class[]{DYBaseAdapter.class}, Void.TYPE).isSupport) {
            return;
        }
        // Stored so predicateAdapter and the show*View methods can reach the adapter later.
        this.baseAdapter = baseAdapter;
        this.recyclerView.setAdapter(baseAdapter);
        // Retry taps on the adapter's error view land here, as do requests for the default error
        // helper.
        baseAdapter.setErrorListener(new ErrorEventListener() {

            public static PatchRedirect patch$Redirect;

            @Override // com.evmeto.lib.recyclerview.adapter.statuslayout.ErrorEventListener
            public void onRetryClick() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6450, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Offline, the error view is shown again and a short toast asks the user to check
                // network settings. Online, the loading view is shown unless a refresh is already
                // running, then the inherited refresh listener is called with this layout. With no
                // such listener, nothing happens.
                if (!Utils.isNetworkAvailable(DYRefreshRecyclerView.this.getContext())) {
                    baseAdapter.showErrorView(DYRefreshRecyclerView.this.getContext());
                    Toast.makeText(DYRefreshRecyclerView.this.getContext(), "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
                } else if (DYRefreshRecyclerView.this.mRefreshListener != null) {
                    if (!DYRefreshRecyclerView.this.isRefreshing()) {
                        DYRefreshRecyclerView.this.showLoadingView();
                    }
                    DYRefreshRecyclerView.this.mRefreshListener.onRefresh(DYRefreshRecyclerView.this);
                }
            }

            @Override // com.evmeto.lib.recyclerview.adapter.statuslayout.ErrorEventListener
            public void gotoDefaultErrorHelper(boolean isCacheData) {
                if (PatchProxy.proxy(new Object[]{new Byte(isCacheData ? (byte) 1 : 0)}, this, patch$Redirect, false, 6451, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // Read at call time from the static field, so a helper replaced after setAdapter
                // is the one used. If the field has been set to null, the request is dropped.
                IGoToHelper helper = DYRefreshRecyclerView.GO_TO_HELPER;
                if (helper != null) {
                    helper.gotoDefaultErrorHelper(isCacheData);
                }
            }
        });
        // Any data change the adapter reports, of any kind, turns refresh and load-more back on.
        // This undoes the limits set by the show*View methods and by onRefresh/onLoadMore.
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            public static PatchRedirect patch$Redirect;

            private void setPullUpAndDownAvailable() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6452, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // setEnableRefresh returns the layout, which lets the two switches be chained.
                DYRefreshRecyclerView.this.setEnableRefresh(true).setEnableLoadMore(true);
            }

            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
            public void onChanged() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6453, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Here and in each callback below, the parent implementation runs before the
                // switches are reset.
                super.onChanged();
                setPullUpAndDownAvailable();
            }

            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                if (PatchProxy.proxy(new Object[]{new Integer(positionStart), new Integer(itemCount), payload}, this, patch$Redirect, false, 6455, new Class[]{Integer.TYPE, Integer.TYPE, Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onItemRangeChanged(positionStart, itemCount, payload);
                setPullUpAndDownAvailable();
            }

            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
            public void onItemRangeChanged(int positionStart, int itemCount) {
                if (PatchProxy.proxy(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, patch$Redirect, false, 6454, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                super.onItemRangeChanged(positionStart, itemCount);
                setPullUpAndDownAvailable();
            }

            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (PatchProxy.proxy(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, patch$Redirect, false, 6456, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                super.onItemRangeInserted(positionStart, itemCount);
                setPullUpAndDownAvailable();
            }

            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (PatchProxy.proxy(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, patch$Redirect, false, 6457, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                super.onItemRangeRemoved(positionStart, itemCount);
                setPullUpAndDownAvailable();
            }

            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (PatchProxy.proxy(new Object[]{new Integer(fromPosition), new Integer(toPosition), new Integer(itemCount)}, this, patch$Redirect, false, 6458, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                setPullUpAndDownAvailable();
            }
        });
    }

    public void showErrorView() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6465, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        predicateAdapter();
        this.baseAdapter.showErrorView(getContext());
        // On error both gestures are off, so pulling neither refreshes nor loads more; recovery
        // goes through the retry tap or a later data change.
        setEnableRefresh(false).setEnableLoadMore(false);
    }

    public void showEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6464, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        predicateAdapter();
        this.baseAdapter.showEmptyView(getContext());
        // An empty list can still be pulled to refresh, but there is nothing to load more after.
        setEnableRefresh(true).setEnableLoadMore(false);
    }

    public void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6463, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        predicateAdapter();
        this.baseAdapter.showLoadingView(getContext());
        // Both gestures are blocked while loading; the next adapter data change re-enables them.
        setEnableRefresh(false).setEnableLoadMore(false);
    }

    @Override // com.scwang.smartrefresh.layout.listener.OnRefreshListener
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (PatchProxy.proxy(new Object[]{refreshLayout}, this, patch$Redirect, false, 6468, new Class[]{RefreshLayout.class}, Void.TYPE).isSupport) {
            return;
        }
        // Load-more is turned off while a refresh is handled so the two gestures do not overlap.
        // The adapter observer turns it back on when data changes.
        setEnableLoadMore(false);
        this.onRefreshListener.onRefresh(refreshLayout);
    }

    @Override // com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (PatchProxy.proxy(new Object[]{refreshLayout}, this, patch$Redirect, false, 6469, new Class[]{RefreshLayout.class}, Void.TYPE).isSupport) {
            return;
        }
        // Mirror of onRefresh: refresh is blocked while more items load and is re-enabled by the
        // next data change.
        setEnableRefresh(false);
        this.onLoadMoreListener.onLoadMore(refreshLayout);
    }

    public SmartRefreshLayout setOnRefreshListener_2(OnRefreshListener onRefreshListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{onRefreshListener}, this, patch$Redirect, false, 6466, new Class[]{OnRefreshListener.class}, SmartRefreshLayout.class);
        if (proxy.isSupport) {
            return (SmartRefreshLayout) proxy.result;
        }
        this.onRefreshListener = onRefreshListener;
        // The parent gets this object, not the caller's listener, so every refresh passes through
        // onRefresh first.
        return (SmartRefreshLayout) super.setOnRefreshListener(this);
    }

    public SmartRefreshLayout setOnLoadMoreListener_2(OnLoadMoreListener onLoadMoreListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{onLoadMoreListener}, this, patch$Redirect, false, 6467, new Class[]{OnLoadMoreListener.class}, SmartRefreshLayout.class);
        if (proxy.isSupport) {
            return (SmartRefreshLayout) proxy.result;
        }
        this.onLoadMoreListener = onLoadMoreListener;
        // Same routing for load-more: the parent calls onLoadMore here, which then calls the
        // stored listener.
        return (SmartRefreshLayout) super.setOnLoadMoreListener(this);
    }

    /**
     * Supplied by the host app through GO_TO_HELPER; receives the isCacheData flag passed along by
     * the adapter's error listener.
     */
    public interface IGoToHelper {

        PatchRedirect patch$Redirect = null;

        void gotoDefaultErrorHelper(boolean isCacheData);
    }
}
