/*
 * Receives either a T result or an error code and description.
 */
package com.dranorex.api.usercenter;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface Callback<T> {

    PatchRedirect patchRedirect = null;
    void onSuccess(T responverInfo);
    void onFail(int code, String des);
}
