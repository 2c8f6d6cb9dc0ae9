/*
 * Turns the three-argument onError callback into one that also carries an ErrorModel built from
 * the same code, message and throwable, delivered to subclasses through handleError.
 */
package com.evmeto.sdk.net.callback;

import com.evmeto.sdk.net.bean.ErrorModel;

/**
 * 将错误信息封装为ErrorModel后回调
 */
public abstract class NewAPISubscriber<T> extends APISubscriber<T> {

    @Override
    public void onError(int code, String msg, Throwable tr) {
        ErrorModel errorModel = new ErrorModel(code, msg, tr);
        handleError(code, msg, errorModel);
    }

    public abstract void handleError(int code, String msg, ErrorModel errorModel);
}
