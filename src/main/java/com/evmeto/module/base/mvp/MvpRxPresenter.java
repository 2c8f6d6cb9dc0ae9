/*
 * Presenter that tracks RxJava subscriptions in two containers, a CompositeSubscription and a
 * plain list, and cancels both when the view detaches. Each container is created on first use.
 */
package com.evmeto.module.base.mvp;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class MvpRxPresenter<V extends MvpView> extends MvpBasePresenter<V> {

    public static PatchRedirect patchRedirect;

    public CompositeSubscription subscriptions;
    /**
     * 用于当 不确定是否需要cancel/unsubscribe 的情况
     */
    public List<Subscription> subscriptionList;

    /**
     * 添加到 CompositeSubscription
     *
     * @param subscription subscription
     */

    public void addSubscription(Subscriber subscription) {
        if (subscription == null) {
            return;
        }
        if (subscriptions == null) {
            // A fresh composite is made after unsubscribeAll has nulled the old one; an
            // unsubscribed CompositeSubscription would unsubscribe anything added to it at once.
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * 添加到subscriptionList
     *
     * @param subscription subscription
     */

    public void addSubscriptionToList(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (subscriptionList == null) {
            subscriptionList = new ArrayList<>();
        }
        subscriptionList.add(subscription);
    }

    public void unsubscribeAll() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        subscriptions = null;
        // The list is emptied once its entries have been unsubscribed.
        if (subscriptionList != null) {
            for (Subscription subscription : subscriptionList) {
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
            subscriptionList.clear();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The view is released first, then every tracked subscription is cancelled.
        unsubscribeAll();
    }

}
