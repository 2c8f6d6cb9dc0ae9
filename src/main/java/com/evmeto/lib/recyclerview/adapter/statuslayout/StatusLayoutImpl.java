/*
 * Shows an empty, error or loading state in a DYBaseAdapter by clearing its data and installing
 * one DYStatusView as the adapter's empty view. The status view is created lazily from the Context
 * of the first show call and reused afterwards, so contexts passed later are ignored. Only the
 * error path forwards retry and help events from the status view to the listener stored by
 * setErrorListener.
 */
package com.evmeto.lib.recyclerview.adapter.statuslayout;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.recyclerview.adapter.DYBaseAdapter;
import com.dranorex.DYStatusView;

public class StatusLayoutImpl implements IStatusLayout {
    public static PatchRedirect patch$Redirect;
    public ErrorEventListener errorEventListener;
    public DYBaseAdapter baseAdapter;

    /**
     * The adapter must be non-null, since every show method calls it directly.
     */
    public StatusLayoutImpl(DYBaseAdapter baseAdapter) {
        this.baseAdapter = baseAdapter;
    }

    /**
     * Stays null until the first show call creates it.
     */
    public DYStatusView statusView;

    @Override
    public void setErrorListener(ErrorEventListener listener) {
        errorEventListener = listener;
    }

    @Override
    public void showEmptyView(Context context) {
        // When the patch proxy reports that it handled the call, the method returns before
        // touching the view or the adapter; the other methods here do the same.
        if (PatchProxy.proxy(new Object[]{context}, this, patch$Redirect, false, 6547, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        if (statusView == null) {
            statusView = new DYStatusView(context);
        }
        statusView.showEmptyView();
        // The data is cleared before the status view becomes the empty view, so no list items
        // remain beside the status.
        baseAdapter.setNewData(null);
        baseAdapter.setEmptyView(statusView);
    }

    @Override
    public void showErrorView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patch$Redirect, false, 6548, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        if (statusView == null) {
            statusView = new DYStatusView(context);
        }
        statusView.showErrorView();
        // Each call installs a new listener. The field is read only when an event fires, so
        // setErrorListener may come before or after this call, and events do nothing while it is
        // null.
        statusView.setErrorListener(new DYStatusView.ErrorEventListener() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void onRetryClick() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6544, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                if (errorEventListener != null) {
                    errorEventListener.onRetryClick();
                }
            }

            public void gotoDefaultErrorHelper(boolean isCacheData) {
                // The boolean is boxed as a Byte, 1 or 0, for the proxy's argument array.
                if (PatchProxy.proxy(new Object[]{new Byte(isCacheData ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 6545, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                if (errorEventListener != null) {
                    errorEventListener.gotoDefaultErrorHelper(isCacheData);
                }
            }
        });
        baseAdapter.setNewData(null);
        baseAdapter.setEmptyView(statusView);
    }

    @Override
    public void showLoadingView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patch$Redirect, false, 6546, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        if (statusView == null) {
            statusView = new DYStatusView(context);
        }
        statusView.showLoading();
        baseAdapter.setNewData(null);
        baseAdapter.setEmptyView(statusView);
    }
}
