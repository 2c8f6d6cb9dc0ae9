package com.evmeto.module.base.mvp.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

/**
 * Creates the presenter when the fragment's view is created (so createPresenter can use what
 * onCreateView read, e.g. arguments) and attaches the fragment as its view; detaches it when the
 * view is destroyed. The presenter is kept (and re-attached to the next view) while the host only
 * changes configuration or the fragment sits on the back stack, as the two flags allow.
 */
public class FragmentMvpDelegateImpl<V extends MvpView, P extends MvpPresenter<V>> implements FragmentMvpDelegate<V, P> {
    public static PatchRedirect patchRedirect;

    public Fragment fragment;
    public MvpDelegateCallback<V, P> delegateCallback;
    public boolean keepPresenterInstanceDuringScreenOrientationChanges;
    public boolean keepPresenterOnBackstack;
    public boolean onViewCreatedCalled = false;

    public FragmentMvpDelegateImpl(@NonNull Fragment fragment, @NonNull MvpDelegateCallback<V, P> delegateCallback,
                                   boolean keepPresenterDuringScreenOrientationChange, boolean keepPresenterOnBackstack) {
        if (delegateCallback == null) {
            throw new NullPointerException("MvpDelegateCallback is null!");
        }
        if (fragment == null) {
            throw new NullPointerException("Fragment is null!");
        }
        this.fragment = fragment;
        this.delegateCallback = delegateCallback;
        this.keepPresenterInstanceDuringScreenOrientationChanges = keepPresenterDuringScreenOrientationChange;
        this.keepPresenterOnBackstack = keepPresenterOnBackstack;
    }

    private P ensurePresenter() {
        P presenter = delegateCallback.getPresenter();
        if (presenter == null) {
            presenter = delegateCallback.createPresenter();
            if (presenter == null) {
                throw new NullPointerException("Presenter returned from createPresenter() is null. Fragment is " + fragment);
            }
            delegateCallback.setPresenter(presenter);
        }
        presenter.attachView(delegateCallback.getMvpView());
        return presenter;
    }

    @Override
    public void onCreate(Bundle saved) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ensurePresenter();
        onViewCreatedCalled = true;
    }

    /**
     * Whether the presenter survives the destruction of this view.
     */
    private boolean retainPresenterInstance() {
        Activity activity = fragment.getActivity();
        if (activity != null && activity.isChangingConfigurations()) {
            return keepPresenterInstanceDuringScreenOrientationChanges;
        }
        if (activity == null || activity.isFinishing() || fragment.isRemoving()) {
            return false;
        }
        // The fragment stays (back stack, pager) while only its view goes.
        return keepPresenterOnBackstack;
    }

    @Override
    public void onDestroyView() {
        onViewCreatedCalled = false;
        P presenter = delegateCallback.getPresenter();
        if (presenter != null) {
            presenter.detachView(retainPresenterInstance());
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
        if (!onViewCreatedCalled && fragment.getView() != null) {
            // A fragment whose view came without onViewCreated still gets its presenter.
            ensurePresenter();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
