/*
 * Receives the result of a login request, where success carries a String and failure an
 * AuthResult. Each handler drops the result when the RequestGuard's tryAcquire returns false. On
 * success, the MonitorStruct gets the string as its cache value and a converted SDK code before
 * notifySuccess runs. On failure, it gets "false" and the result data before notifyLoginFailed
 * runs. The processor comes from the constructor, not from the helper.
 */
package com.mobile.auth.gatewayauth;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.AuthResult;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

/**
 * 请求回调：成功时结果为字符串，失败时为 AuthResult
 */
public class PhoneNumberAuthHelper$17 implements RequestCallback {
    public static PatchRedirect patch$Redirect;
    /**
     * PhoneNumberAuthHelper
     */
    public final PhoneNumberAuthHelper helper;
    public final RequestGuard guard;
    public final MonitorStruct struct;
    /**
     * 错误码转换
     */
    public final ResultCodeProcessor processor;
    public final String value;
    public final TokenResultListener listener;
    public final String value1;
    public final String value2;

    public PhoneNumberAuthHelper$17(PhoneNumberAuthHelper p2, RequestGuard p3,
                             MonitorStruct p4, ResultCodeProcessor p5, String p6,
                             TokenResultListener p7, String p8, String p9) {
        this.helper = p2;
        this.guard = p3;
        this.struct = p4;
        this.processor = p5;
        this.value = p6;
        this.listener = p7;
        this.value1 = p8;
        this.value2 = p9;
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
            // A wrong result type throws at this cast and is reported, so nothing reaches the
            // listener.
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

            this.struct.setCache(data);
            // The stored processor converts "8000" for the SDK code. Then two true flags, an empty
            // string and value go to notifySuccess.
            this.struct.setAuthSdkCode(this.processor.convertCode("8000"));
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
            // getResultData is recorded as the carrier failure data. value1 goes fifth and value2
            // last.
            this.struct.setCarrierFailedResultData(data.getResultData());
            PhoneNumberAuthHelper.notifyLoginFailed(this.helper, data.getCode(), data.getMsg(), data.getErrorInfo(), this.value1, this.listener, this.processor, this.struct,
                    this.value2);
        } catch (Throwable value) {
            ExceptionReport.report(value);
        }
    }
}
