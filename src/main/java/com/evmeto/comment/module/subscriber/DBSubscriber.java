/*
 * Adapts an RxJava 1 Subscriber to database callbacks: each emitted item goes to onDbNext, an
 * error calls the optional onDbError hook before printing the stack trace, and completion is only
 * logged.
 */
package com.evmeto.comment.module.subscriber;

import com.evmeto.comment.log.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;

import rx.Subscriber;

/**
 * DB层请求回调工具类
 */

public abstract class DBSubscriber<T> extends Subscriber<T> {

    public static final String TAG = "com.evmeto.comment.module.subscriber.DBSubscriber";

    public static PatchRedirect patchRedirect;

    /**
     * 数据库查询成功
     */
    public abstract void onDbNext(T data);

    /**
     * 数据库查询失败
     */
    public void onDbError() {
    }

    @Override
    public void onCompleted() {
        DYLog.debug(TAG, "Completed!");
    }

    @Override
    public void onError(Throwable e) {
        onDbError();
        e.printStackTrace();
    }

    @Override
    public void onNext(T t) {
        onDbNext(t);
    }
}
