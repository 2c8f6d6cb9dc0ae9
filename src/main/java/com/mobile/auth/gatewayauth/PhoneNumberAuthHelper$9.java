/*
 * Adapts a TokenResultListener to a PreLoginResultListener, putting the stored value first in both
 * forwarded calls.
 */
package com.mobile.auth.gatewayauth;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 将 TokenResultListener 的回调转发给 PreLoginResultListener
 */
public class PhoneNumberAuthHelper$9 implements TokenResultListener {
    public static PatchRedirect patch$Redirect;
    /**
     * PhoneNumberAuthHelper
     */
    public final PhoneNumberAuthHelper helper;
    /**
     * 预取号回调
     */
    public final PreLoginResultListener listener;
    public final String value;

    public PhoneNumberAuthHelper$9(PhoneNumberAuthHelper p1, PreLoginResultListener p2, String p3) {
        this.helper = p1;
        this.listener = p2;
        this.value = p3;
    }

    @Override
    public void onTokenFailed(String data) {
        try {
            // The failure text is handed on as the second argument. Exceptions from the listener
            // are reported, not propagated.
            this.listener.onTokenFailed(this.value, data);
        } catch (Throwable value) {
            ExceptionReport.report(value);
        }
    }

    @Override
    public void onTokenSuccess(String data) {
        try {
            // The token string received here is not forwarded; only the stored value reaches the
            // pre-login listener.
            this.listener.onTokenSuccess(this.value);
        } catch (Throwable value) {
            ExceptionReport.report(value);
        }
    }
}
