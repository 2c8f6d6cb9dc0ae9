/*
 * Result listener: onSuccess receives the produced value of type T, and onFail receives an integer
 * code with a message.
 */
package com.evmeto.tribe.module.publish.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * @description：通用 Callback
 **/
public interface Callback<T> {
    PatchRedirect patchRedirect = null;

    void onSuccess(T t);

    void onFail(int code, String message);
}
