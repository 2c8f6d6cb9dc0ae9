/*
 * Generic result listener: onSuccess delivers a value of type T, while onFail delivers an error
 * code and a message.
 */
package com.evmeto.sdk.user.callback;

public interface Callback<T> {
    void onSuccess(T t);

    void onFail(int code, String message);

}
