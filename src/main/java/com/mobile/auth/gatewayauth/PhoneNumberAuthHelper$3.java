/*
 * Receives the result of a verification request where both success and failure arrive as an
 * AuthResult. handleSuccess and handleFailure each return without notifying when the
 * RequestGuard's tryAcquire is false. Otherwise they set the MonitorStruct's cache flag and call
 * notifyVerifySuccess or notifyVerifyFailed with the stored processor and listener. value is
 * passed last in both notifications, and value1 only on failure.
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
public class PhoneNumberAuthHelper$3 implements RequestCallback {
    public static PatchRedirect patch$Redirect;

    public final PhoneNumberAuthHelper helper;
    public final RequestGuard guard;
    public final MonitorStruct struct;
    public final ResultCodeProcessor processor;
    public final TokenResultListener listener;
    public final String value;
    public final String value1;
    public PhoneNumberAuthHelper$3(PhoneNumberAuthHelper p2, RequestGuard p3,
                            MonitorStruct p4, ResultCodeProcessor p5, TokenResultListener p6, String p7,
                            String p8) {
        this.helper = p2;
        this.guard = p3;
        this.struct = p4;
        this.processor = p5;
        this.listener = p6;
        this.value = p7;
        this.value1 = p8;
    }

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
            // Success is cast to AuthResult here, not to String as in the other verification
            // callback. A String result would be reported as a ClassCastException.
            handleSuccess((AuthResult) data);
        } catch (Throwable value) {
            ExceptionReport.report(value);
        }
    }

    public void handleSuccess(AuthResult data) {
        try {
            if (!this.guard.tryAcquire()) {
                return;
            }

            // String.valueOf turns the cache flag into "true" or "false", the same form the
            // failure path writes directly.
            this.struct.setCache(String.valueOf(data.isFromCache()));
            PhoneNumberAuthHelper.notifyVerifySuccess(this.helper, true, this.processor, this.struct, data.getResultData(), this.listener, this.value);
        } catch (Throwable value) {
            ExceptionReport.report(value);
        }
    }

    public void handleFailure(AuthResult data) {
        try {
            if (!this.guard.tryAcquire()) {
                return;
            }

            this.struct.setCache("false");
            // The failed AuthResult's result data is stored as carrier failure data before the
            // notification. value1 then goes fifth and value last.
            this.struct.setCarrierFailedResultData(data.getResultData());
            PhoneNumberAuthHelper.notifyVerifyFailed(this.helper, data.getCode(), data.getMsg(), data.getErrorInfo(), this.value1, this.listener, this.processor, this.struct,
                    this.value);
        } catch (Throwable value) {
            ExceptionReport.report(value);
        }
    }
}
