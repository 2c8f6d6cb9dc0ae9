/*
 * Receives the result of a verification request, where success carries a String and failure an
 * AuthResult. Each handler returns without notifying when the RequestGuard's tryAcquire is false.
 * Otherwise it fills the MonitorStruct and calls notifySuccess or notifyVerifyFailed. The
 * processor is looked up from the helper on each call instead of being stored.
 */
package com.mobile.auth.gatewayauth;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.AuthResult;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

/**
 * 请求回调：成功时结果为字符串，失败时为 AuthResult
 *
 */
public class PhoneNumberAuthHelper$11 implements RequestCallback {
    public static PatchRedirect patch$Redirect;
    /**
     * PhoneNumberAuthHelper
     */
    public final PhoneNumberAuthHelper helper;
    public final RequestGuard guard;
    public final MonitorStruct struct;
    public final String value;
    public final TokenResultListener listener;
    public final String value1;
    public final String value2;

    public PhoneNumberAuthHelper$11(PhoneNumberAuthHelper p1, RequestGuard p2,
                             MonitorStruct p3, String p4, TokenResultListener p5, String p6,
                             String p7) {
        this.helper = p1;
        this.guard = p2;
        this.struct = p3;
        this.value = p4;
        this.listener = p5;
        this.value1 = p6;
        this.value2 = p7;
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
            // A result that is not a String makes this cast throw. The exception is reported and
            // no listener is called.
            handleSuccess((String) data);
        } catch (Throwable value) {
            ExceptionReport.report(value);
        }
    }

    public void handleSuccess(String data) {
        try {
            if (!this.guard.tryAcquire()) {
                return;
            }

            // The success string itself becomes the cache value. The SDK code is the helper's
            // processor's conversion of "8000".
            this.struct.setCache(data);
            this.struct.setAuthSdkCode(PhoneNumberAuthHelper.getResultCodeProcessor(this.helper).convertCode("8000"));
            PhoneNumberAuthHelper.notifySuccess(this.helper, true, true, "", this.value, this.struct, this.listener);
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
            // This handler records getCarrierResultData as the carrier failure data, where the
            // other handlers use getResultData. value1 goes fifth and value2 last.
            this.struct.setCarrierFailedResultData(data.getCarrierResultData());
            PhoneNumberAuthHelper.notifyVerifyFailed(this.helper, data.getCode(), data.getMsg(), data.getErrorInfo(), this.value1, this.listener, PhoneNumberAuthHelper.getResultCodeProcessor(this.helper), this.struct,
                    this.value2);
        } catch (Throwable value) {
            ExceptionReport.report(value);
        }
    }
}
