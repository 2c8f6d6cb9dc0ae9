/*
 * Base fragment that forwards its lifecycle to an MVP delegate and turns lifecycle and
 * user-visible-hint changes into visibility callbacks. A lazy-load step fires notifyVisible once,
 * only after both onActivityCreated and the first visible hint have happened, in either order.
 * Later hints and resumes produce notifyVisibleAgain or notifyInvisible. Each notify method
 * reaches the one Callback set with setCallback2, and onDestroy resets the flags so the sequence
 * starts over.
 */
package com.evmeto.module.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.SoraFragment;
import com.evmeto.module.base.mvp.delegate.FragmentMvpDelegate;
import com.evmeto.module.base.mvp.delegate.FragmentMvpDelegateImpl;
import com.evmeto.module.base.mvp.delegate.MvpDelegateCallback;

/**
 * Fragment基类
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends SoraFragment
        implements MvpDelegateCallback<V, P> {

    public static PatchRedirect patchRedirect;

    public FragmentMvpDelegate<V, P> mvpDelegate;
    public P presenter;
    /**
     * Set by the first of the two tryLazyLoad calls; the second call finds it true and performs
     * the lazy load.
     */
    public boolean isPrepared;
    /**
     * Makes tryLazyLoad call notifyVisible at most once until onDestroy resets it.
     */
    public boolean hasLazyLoaded = false;
    //是否为第一次可见
    public boolean isFirstUserVisible = true;
    //是否为第一次不可见
    public boolean isFirstUserInvisible = true;
    public Callback callback = null;

    // 标记是否为第一次Resume，第一次Resume时不回调可见
    public boolean isFirstResume = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMvpDelegate().onActivityCreated(savedInstanceState);
        // This is one of the two signals that tryLazyLoad waits for; the other is the first
        // visible hint. A repeated call before the first visible hint does not count again.
        if (!isFirstUserVisible || !isPrepared) {
            tryLazyLoad();
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        getMvpDelegate().onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroy();
        // reset
        isPrepared = false;
        hasLazyLoaded = false;
        isFirstUserVisible = true;
        isFirstUserInvisible = true;
        isFirstResume = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getMvpDelegate().onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
        // Only a fragment whose visible hint is true reports going invisible when paused.
        if (getUserVisibleHint()) {
            notifyInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getMvpDelegate().onResume();
        // The first resume is skipped so that the first showing is left to the lazy-load path;
        // from the second resume on, a visible fragment gets notifyVisibleAgain.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            notifyVisibleAgain();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMvpDelegate().onViewCreated(view, savedInstanceState);
        // afterViewCreated runs after the delegate's onViewCreated, giving subclasses a hook once
        // the view exists.
        afterViewCreated();
    }


    /**
     * 视图创建完毕后调用该方法
     */
    public void afterViewCreated() {
    }


    /**
     * fragment再次可见时调用
     */
    public void notifyVisibleAgain() {
        if (callback != null) {
            callback.onVisibilityChanged(true);
        }
    }

    /**
     * fragment第一次可见时调用
     */
    public void notifyVisible() {
        // The four notify methods pass only true or false to the callback, so the callback cannot
        // tell a first showing from a later one; a subclass that needs the difference overrides
        // the notify methods.
        if (callback != null) {
            callback.onVisibilityChanged(true);
        }
    }

    /**
     * 第一次不可见的时候调用
     */
    public void notifyFirstInvisible() {
        if (callback != null) {
            callback.onVisibilityChanged(false);
        }
    }

    /**
     * fragment不可见时调用
     */
    public void notifyInvisible() {
        if (callback != null) {
            callback.onVisibilityChanged(false);
        }
    }

    /**
     * 重置prepared状态
     */
    public void resetPrepared() {
        this.isPrepared = false;
    }

    /**
     * 设置fragment是否可见变化的回调函数
     *
     * @param callback callback
     */
    public void setCallback2(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return (V) this;
    }

    /**
     * 创建并设置代理
     *
     * @return 代理对象
     */
    @NonNull
    public FragmentMvpDelegate<V, P> getMvpDelegate() {
        if (mvpDelegate == null) {
            // Created lazily, so whichever lifecycle call comes first, normally onAttach, creates
            // the single delegate used afterwards.
            mvpDelegate = new FragmentMvpDelegateImpl<>(this, this, true, true);
        }
        return mvpDelegate;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public abstract P createPresenter();


    /**
     * onActivityCreated和首次可见都发生后，才会回调notifyVisible
     */
    public synchronized void tryLazyLoad() {
        // Example with the hint first: setUserVisibleHint(true) calls this while isPrepared is
        // false, so it only sets isPrepared; onActivityCreated then sees isFirstUserVisible false,
        // calls again, and notifyVisible fires. With onActivityCreated first the two roles swap.
        // Synchronized so the check and the flag writes happen as one step.
        if (isPrepared && !hasLazyLoaded) {
            hasLazyLoaded = true;
            notifyVisible();
        } else {
            isPrepared = true;
        }
    }

    /**
     * 可见性变化时分发首次可见/再次可见/首次不可见/不可见的回调
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //滑动到当前页面
            if (isFirstUserVisible) {
                // Cleared before tryLazyLoad runs, which lets a later onActivityCreated pass its
                // check and complete the lazy load.
                isFirstUserVisible = false;
                tryLazyLoad();
            } else {
                notifyVisibleAgain();
            }
        } else {
            //滑动到其他页面
            if (isFirstUserInvisible) {
                // The first hidden hint gets notifyFirstInvisible and every later one gets
                // notifyInvisible.
                isFirstUserInvisible = false;
                notifyFirstInvisible();
            } else {
                notifyInvisible();
            }
        }
    }

    /**
     * fragment可见性变化的回调接口
     */
    public interface Callback {
        PatchRedirect patchRedirect = null;

        /**
         * true for any became-visible event, false for any became-invisible one.
         */
        void onVisibilityChanged(boolean visible);
    }
}
