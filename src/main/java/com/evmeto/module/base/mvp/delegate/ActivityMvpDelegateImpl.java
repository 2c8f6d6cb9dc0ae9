/*
 * Ties one activity to its presenter through MvpDelegateCallback: onCreate reuses the presenter
 * the callback holds or asks it to create one, stores it back and attaches the callback's view,
 * and onDestroy detaches it. The activity must forward onCreate before onDestroy. The other
 * callbacks do nothing.
 */
package com.evmeto.module.base.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

/**
 * Creates the presenter in onCreate, attaches the screen as its view, and detaches it in
 * onDestroy. With keepPresenterInstance the detach tells the presenter whether the activity is
 * only being recreated (configuration change).
 */
public class ActivityMvpDelegateImpl<V extends MvpView, P extends MvpPresenter<V>> implements ActivityMvpDelegate<V, P> {
    public static PatchRedirect patchRedirect;

    public Activity activity;
    public MvpDelegateCallback<V, P> delegateCallback;
    public boolean keepPresenterInstance;

    /**
     * Both references are checked eagerly, so a missing one fails at construction rather than at
     * the first lifecycle call.
     */
    public ActivityMvpDelegateImpl(@NonNull Activity activity, @NonNull MvpDelegateCallback<V, P> delegateCallback, boolean keepPresenterInstance) {
        if (activity == null) {
            throw new NullPointerException("Activity is null!");
        }
        if (delegateCallback == null) {
            throw new NullPointerException("MvpDelegateCallback is null!");
        }
        this.activity = activity;
        this.delegateCallback = delegateCallback;
        this.keepPresenterInstance = keepPresenterInstance;
    }

    /**
     * Fails with a message naming the activity when createPresenter breaks its non-null contract,
     * instead of a bare NullPointerException later at attachView.
     */
    private P createViewIdAndCreatePresenter() {
        P presenter = delegateCallback.createPresenter();
        if (presenter == null) {
            throw new NullPointerException("Presenter returned from createPresenter() is null. Activity is " + activity);
        }
        return presenter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // A presenter the callback already holds is reused, so createPresenter runs only when none
        // is set.
        P presenter = delegateCallback.getPresenter();
        if (presenter == null) {
            presenter = createViewIdAndCreatePresenter();
            delegateCallback.setPresenter(presenter);
        }
        presenter.attachView(delegateCallback.getMvpView());
    }

    @Override
    public void onDestroy() {
        P presenter = delegateCallback.getPresenter();
        if (presenter != null) {
            // True only when both the constructor flag and the activity's isChangingConfigurations
            // are true; a plain finish or a false flag detaches with false.
            boolean retainInstance = keepPresenterInstance && activity.isChangingConfigurations();
            presenter.detachView(retainInstance);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }
}
