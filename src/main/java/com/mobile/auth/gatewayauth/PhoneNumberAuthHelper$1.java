/*
 * Receives the result of a login request and passes it to PhoneNumberAuthHelper's login notifiers.
 * onSuccess and onError cast the result to AuthResult and hand it to handleSuccess or
 * handleFailure. Each of those first asks the RequestGuard and returns without notifying anyone
 * when tryAcquire returns false. The MonitorStruct's cache flag is set before the notifier is
 * called.
 */
package com.mobile.auth.gatewayauth;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.AuthResult;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

/**
 * 请求回调
 *
 */
public class PhoneNumberAuthHelper$1 implements RequestCallback {
    public static PatchRedirect patch$Redirect;

    /**
     * PhoneNumberAuthHelper
     */
    public final PhoneNumberAuthHelper helper;
    public final RequestGuard guard;
    public final MonitorStruct struct;
    /**
     * TokenResultListener
     */
    public final TokenResultListener listener;
    /**
     * ResultCodeProcessor
     */
    public final ResultCodeProcessor processor;
    public final String value;
    public final String value1;

    public PhoneNumberAuthHelper$1(PhoneNumberAuthHelper p1, RequestGuard p2,
                            MonitorStruct p3, TokenResultListener p4, ResultCodeProcessor p5, String p6,
                            String p7) {
        this.helper = p1;
        this.guard = p2;
        this.struct = p3;
        this.listener = p4;
        this.processor = p5;
        this.value = p6;
        this.value1 = p7;
    }

    /**
     * Any Throwable here, including a ClassCastException from the cast, goes to ExceptionReport
     * and does not reach the caller. handleFailure also catches everything thrown inside it.
     */
    @Override
    public void onError(Object data) {
        try {
            handleFailure((AuthResult) data);
        } catch (Throwable value) {
            ExceptionReport.report(value);
        }
    }

    @Override
    public void onSuccess(Object data) {
        try {
            handleSuccess((AuthResult) data);
        } catch (Throwable value) {
            ExceptionReport.report(value);
        }
    }

    /**
     * A cached result sets the flag to "true" and any other result sets it to "false". The result
     * data and value then go to notifyLoginSuccess.
     */
    public void handleSuccess(AuthResult data) {
        try {
            if (!this.guard.tryAcquire()) {
                return;
            }
            this.struct.setCache(String.valueOf(data.isFromCache()));
            PhoneNumberAuthHelper.notifyLoginSuccess(this.helper, true, this.listener, this.processor,
                    data.getResultData(), this.struct, this.value);
        } catch (Throwable value) {
            ExceptionReport.report(value);
        }
    }

    /**
     * The cache flag is always "false" on this path. The AuthResult's code, message and error info
     * are passed on, with value1 fifth and value last.
     */
    public void handleFailure(AuthResult data) {
        try {
            if (!this.guard.tryAcquire()) {
                return;
            }
            this.struct.setCache("false");
            PhoneNumberAuthHelper.notifyLoginFailed(this.helper, data.getCode(), data.getMsg(), data.getErrorInfo(), this.value1,
                    this.listener, this.processor, this.struct, this.value);
        } catch (Throwable value) {
            ExceptionReport.report(value);
        }
    }
}
