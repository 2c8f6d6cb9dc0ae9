/*
 * Holds the view a presenter drives and an RxJava CompositeSubscription that attachView creates
 * fresh and detachView unsubscribes. attachView must run before isSubscribed, since isSubscribed
 * reads subscriptions without a null check.
 */
package com.evmeto.comment.presenter;

import com.evmeto.lib.huskar.base.PatchRedirect;

import rx.subscriptions.CompositeSubscription;

/**
 * Base class of presenters.
 *
 */

public abstract class BasePresenter<T> {
    public static PatchRedirect patchRedirect;
    public T view;
    public CompositeSubscription subscriptions;

    public abstract void initialize();

    public void attachView(T view) {
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    public void detachView() {
        if (subscriptions != null && isSubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    public T getView() {
        return view;
    }

    public boolean isSubscribed() {
        return !subscriptions.isUnsubscribed();
    }
}
