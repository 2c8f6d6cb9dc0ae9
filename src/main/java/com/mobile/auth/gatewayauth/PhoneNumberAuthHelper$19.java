/*
 * Receives the result of a login-phone request, where success carries a String and failure an
 * AuthResult. Each handler first asks the RequestGuard and returns without notifying when
 * tryAcquire is false. On success, the stored time and CacheKey go with the result to
 * notifyLoginPhoneSuccess. On failure, the detail is logged and then notifyLoginFailed is called.
 * This success path, unlike the others, sets no SDK code on the MonitorStruct.
 */
package com.mobile.auth.gatewayauth;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.AuthResult;
import com.mobile.auth.gatewayauth.manager.base.CacheKey;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

/**
 * 请求回调：成功时结果为字符串，失败时为 AuthResult
 *
 */
public class PhoneNumberAuthHelper$19 implements RequestCallback {
    public static PatchRedirect patch$Redirect;
    /**
     * PhoneNumberAuthHelper
     */
    public final PhoneNumberAuthHelper helper;
    public final RequestGuard guard;
    public final MonitorStruct struct;
    /**
     * Passed unchanged to notifyLoginPhoneSuccess right after the helper; nothing here reads or
     * changes it.
     */
    public final long time;
    /**
     * CacheKey
     */
    public final CacheKey cacheKey;
    public final String value;
    /**
     * ResultCodeProcessor
     */
    public final ResultCodeProcessor processor;
    public final TokenResultListener listener;
    public final String value1;

    public PhoneNumberAuthHelper$19(PhoneNumberAuthHelper p2, RequestGuard p3,
                             MonitorStruct p4, long p6, CacheKey p8, String p9,
                             ResultCodeProcessor p10, TokenResultListener p11, String p12) {
        this.helper = p2;
        this.guard = p3;
        this.struct = p4;
        this.time = p6;
        this.cacheKey = p8;
        this.value = p9;
        this.processor = p10;
        this.listener = p11;
        this.value1 = p12;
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
            // The argument order after the helper is time, cacheKey, value, a true flag, the
            // processor, the struct, the listener and value1.
            PhoneNumberAuthHelper.notifyLoginPhoneSuccess(this.helper, this.time, this.cacheKey, this.value, true, this.processor, this.struct, this.listener, this.value1);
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
            this.struct.setCarrierFailedResultData(data.getResultData());
            // The detail is logged before the notification, so it is written even if
            // notifyLoginFailed throws.
            PhoneNumberAuthHelper.getLogger(this.helper).d("justGetLoginPhone failed!", data.getDetail());
            // value is fifth and value1 last, the same pair of values the success path passes.
            PhoneNumberAuthHelper.notifyLoginFailed(this.helper, data.getCode(), data.getMsg(), data.getErrorInfo(), this.value, this.listener, this.processor, this.struct,
                    this.value1);
        } catch (Throwable value) {
            ExceptionReport.report(value);
        }
    }
}
