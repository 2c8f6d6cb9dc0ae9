/*
 * Base activity that wires a presenter into the activity lifecycle through a delegate: each
 * lifecycle callback runs the superclass version first and then the delegate method of the same
 * name. onCreate fixes the setup order for subclasses: layout, beforeInitView, the delegate's
 * creation step, initView, then initData. The activity serves as its own view by casting itself to
 * V, and the presenter is kept in a field through setPresenter.
 */
package com.evmeto.module.base.mvp;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.mvp.delegate.ActivityMvpDelegate;
import com.evmeto.module.base.mvp.delegate.ActivityMvpDelegateImpl;
import com.evmeto.module.base.mvp.delegate.MvpDelegateCallback;

/**
 * Activity基类
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends SoraActivity implements MvpDelegateCallback<V, P> {

    public static PatchRedirect patchRedirect;

    /**
     * Holds whatever was last passed to setPresenter; getPresenter returns it unchanged, so it
     * stays null until something sets it.
     */
    public P presenter;

    public ActivityMvpDelegate mvpDelegate;

    public abstract int getLayoutId();     // 返回layout id

    public void beforeInitView() {
    }                           // 之前做一些操作

    public abstract void initView();       // 初始化View

    public abstract void initData();       // 加载数据

    @Override
    @NonNull
    public abstract P createPresenter();       // 初始化Presenter

    /**
     * 创建并设置代理
     *
     * @return 代理对象
     */
    @NonNull
    public ActivityMvpDelegate<V, P> getMvpDelegate() {
        // Created lazily because onContentChanged, which setContentView triggers inside onCreate,
        // can reach this before the delegate's onCreate. Whichever call comes first creates the
        // single instance used from then on.
        if (mvpDelegate == null) {
            mvpDelegate = new ActivityMvpDelegateImpl<>(this, this, true);
        }
        return mvpDelegate;
    }

    /**
     * Called when the activity's content view has changed.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        getMvpDelegate().onContentChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 skips setContentView and leaves setting the content to the subclass.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }

        beforeInitView();

        //初始化代理
        getMvpDelegate().onCreate(savedInstanceState);
        // initView and initData run only after the delegate's onCreate has returned, so whatever
        // that step sets up is already in place for them.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getMvpDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        getMvpDelegate().onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMvpDelegate().onResume();
    }

    /**
     * Save presenter state using {@link Bundle}
     */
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

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public V getMvpView() {
        // Unchecked cast that holds only when the concrete subclass implements V.
        return (V) this;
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
}
