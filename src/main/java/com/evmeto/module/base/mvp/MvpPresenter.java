/*
 * Contract between a presenter and its view: the view is bound through attachView and released
 * through detachView, both on the UI thread.
 */
package com.evmeto.module.base.mvp;

import androidx.annotation.UiThread;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * presenter
 */
public interface MvpPresenter<V extends MvpView> {

    PatchRedirect patchRedirect = null;

    /**
     * view与presenter绑定
     *
     * @param view view
     */

    @UiThread
    void attachView(V view);

    /**
     * view与presenter解绑定
     */

    @UiThread
    void detachView(boolean retainInstance);
}
