package com.evmeto.module.base.mvp.delegate;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

/**
 * What an MVP delegate needs from its screen: make the presenter, hold it, and give the view.
 */
public interface MvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {
    PatchRedirect patchRedirect = null;

    @NonNull
    P createPresenter();

    P getPresenter();

    void setPresenter(@NonNull P presenter);

    @NonNull
    V getMvpView();
}
