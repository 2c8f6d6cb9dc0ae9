/*
 * Lets a list show an empty, error or loading state, each built from a Context, and takes the
 * listener for error-view events.
 */
package com.evmeto.lib.recyclerview.adapter.statuslayout;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IStatusLayout {
    PatchRedirect patch$Redirect = null;

    public void setErrorListener(ErrorEventListener listener);

    public void showEmptyView(Context context);

    public void showErrorView(Context context);

    public void showLoadingView(Context context);
}
