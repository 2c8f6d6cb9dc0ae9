/*
 * Listener that reports whether a login finished, with an error code and message on failure.
 */
package com.evmeto.sdk.user.callback;

public interface LoginCallback {

    void onLoginSuccess();

    void onLoginFail(int code, String message);
}
