/*
 * Contract an activity calls from each of its matching lifecycle callbacks so the delegate can
 * manage the presenter; V is the screen's view type and P a presenter bound to it.
 */
package com.evmeto.module.base.mvp.delegate;

import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

/**
 * Activity lifecycle calls forwarded to the MVP delegate.
 */
public interface ActivityMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {
    PatchRedirect patchRedirect = null;

    void onCreate(Bundle bundle);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onRestart();

    void onContentChanged();

    void onSaveInstanceState(Bundle outState);

    void onPostCreate(Bundle savedInstanceState);
}
