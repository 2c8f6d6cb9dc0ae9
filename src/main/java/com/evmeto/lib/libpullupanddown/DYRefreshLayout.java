/*
 * Extends SmartRefreshLayout with a default header and footer, a guarded auto-refresh, header
 * background setters, and a refresh listener that drops refreshes arriving too soon after the last
 * accepted one. Each constructor installs a NewDYPullHeader and a DYPullFooter that scales.
 * setOnRefreshListenerWithTimeLimit stores the caller's listener and interval in fields, then
 * replaces mRefreshListener with a wrapper that reads those fields and lastRefreshTime on each
 * refresh. finishLoadMore passes the parent a delay of zero, whatever delay it is given.
 */
package com.evmeto.lib.libpullupanddown;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class DYRefreshLayout extends SmartRefreshLayout {
    public static PatchRedirect patchRedirect;
    // 两次刷新的最小时间间隔，单位毫秒
    public long refreshTimeLimit;
    /**
     * Milliseconds from System.currentTimeMillis. It is changed only when a refresh is accepted,
     * and it is kept when the listener is replaced.
     */
    public long lastRefreshTime = 0;
    // 原生下拉刷新回调
    public OnRefreshListener originalRefreshListener;

    /**
     * Called only when dyAutoRefresh actually starts a refresh, just before autoRefresh.
     */
    public interface AutoRefreshListener {
        PatchRedirect patchRedirect = null;

        void onAutoRefresh();
    }

    public DYRefreshLayout(Context context) {
        super(context);
        setHeaderAndFooter(context);
    }

    public DYRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHeaderAndFooter(context);
    }

    public DYRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHeaderAndFooter(context);
    }

    private void setHeaderAndFooter(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 6433, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // The background setters below act only on NewDYPullHeader or DYPullHeader. If another
        // header type is set, they do nothing.
        setRefreshHeader(new NewDYPullHeader(context));
        setRefreshFooter(new DYPullFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
    }

    public void dyAutoRefresh(AutoRefreshListener refreshListener) {
        if (PatchProxy.proxy(new Object[]{refreshListener}, this, patchRedirect, false, 6434, new Class[]{AutoRefreshListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // While a refresh or a load is running, the call is ignored and the listener is not
        // invoked.
        if (!isRefreshing() && !isLoading()) {
            if (refreshListener != null) {
                refreshListener.onAutoRefresh();
            }
            autoRefresh();
        }
    }

    public void setHeaderBackgroundRes(int headerBgRes) {
        if (PatchProxy.proxy(new Object[]{new Integer(headerBgRes)}, this, patchRedirect, false, 6435, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (getRefreshHeader() == null) {
            return;
        }
        // NewDYPullHeader is tested first, so a header that matches both types takes this branch.
        if (getRefreshHeader() instanceof NewDYPullHeader) {
            ((NewDYPullHeader) getRefreshHeader()).setBackgroundRes(headerBgRes);
        } else if (getRefreshHeader() instanceof DYPullHeader) {
            ((DYPullHeader) getRefreshHeader()).setBackgroundRes(headerBgRes);
        }
    }

    public void setHeaderBackgroundColorValue(int headerBgColorValue) {
        if (PatchProxy.proxy(new Object[]{new Integer(headerBgColorValue)}, this, patchRedirect, false, 6436, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (getRefreshHeader() == null) {
            return;
        }
        if (getRefreshHeader() instanceof NewDYPullHeader) {
            ((NewDYPullHeader) getRefreshHeader()).setBackgroundColor(headerBgColorValue);
        } else if (getRefreshHeader() instanceof DYPullHeader) {
            ((DYPullHeader) getRefreshHeader()).setBackgroundColor(headerBgColorValue);
        }
    }

    /**
     * These read the parent's mState directly. Any other state, such as pulling, counts as neither
     * refreshing nor loading.
     */
    public boolean isRefreshing() {
        return this.mState == RefreshState.Refreshing;
    }

    public boolean isLoading() {
        return this.mState == RefreshState.Loading;
    }

    /**
     * Marks no more data at once, with no delay.
     */
    public void setNoMoreDataDelayed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6432, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setNoMoreData(true);
    }

    public SmartRefreshLayout setOnRefreshListenerWithTimeLimit(OnRefreshListener listener, long timeLimit) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listener, new Long(timeLimit)}, this, patchRedirect2, false, 6437, new Class[]{OnRefreshListener.class, Long.TYPE}, SmartRefreshLayout.class);
        if (proxy.isSupport) {
            return (SmartRefreshLayout) proxy.result;
        }
        // A later call replaces both the listener and the limit.
        this.originalRefreshListener = listener;
        this.refreshTimeLimit = timeLimit;
        this.mRefreshListener = new OnRefreshListener() {
            public static PatchRedirect patchRedirect;

            @Override // com.scwang.smartrefresh.layout.listener.OnRefreshListener
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (PatchProxy.proxy(new Object[]{refreshLayout}, this, patchRedirect, false, 6431, new Class[]{RefreshLayout.class}, Void.TYPE).isSupport) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // With a limit of 2000, a last accepted refresh at 10000 and a new one at 11500,
                // the gap of 1500 is below the limit, so finishRefresh ends the refresh without
                // calling the listener and lastRefreshTime stays 10000. At 12000 the gap equals
                // 2000 and the refresh is accepted. A limit of zero or less accepts every refresh
                // while the clock moves forward.
                if (currentTime - DYRefreshLayout.this.lastRefreshTime < DYRefreshLayout.this.refreshTimeLimit) {
                    DYRefreshLayout.this.finishRefresh();
                    return;
                }
                // The time is recorded before the listener runs, so even with a null listener the
                // next interval counts from this accepted refresh.
                DYRefreshLayout.this.lastRefreshTime = currentTime;
                if (DYRefreshLayout.this.originalRefreshListener != null) {
                    DYRefreshLayout.this.originalRefreshListener.onRefresh(refreshLayout);
                }
            }
        };
        return this;
    }

    @Override // com.scwang.smartrefresh.layout.SmartRefreshLayout, com.scwang.smartrefresh.layout.api.RefreshLayout
    public SmartRefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(delayed), new Byte(success ? (byte) 1 : 0), new Byte(noMoreData ? (byte) 1 : 0)}, this, patchRedirect2, false, 6438, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, SmartRefreshLayout.class);
        if (proxy.isSupport) {
            return (SmartRefreshLayout) proxy.result;
        }
        // success and noMoreData are passed through unchanged.
        return super.finishLoadMore(0, success, noMoreData);
    }
}
