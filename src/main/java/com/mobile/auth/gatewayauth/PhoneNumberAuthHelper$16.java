/*
 * Reports a pre-login failure through notifyLoginFailed, using the stored listener, processor and
 * MonitorStruct. The code and message are empty, and the error info is built from two empty
 * strings. It then logs a debug line ending in the struct's action.
 */
package com.mobile.auth.gatewayauth;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.utils.ErrorInfoUtils;

/**
 * 以空错误码、空错误信息回调失败并记录日志
 */
public class PhoneNumberAuthHelper$16 implements Runnable {
    public static PatchRedirect patch$Redirect;

    /**
     * PhoneNumberAuthHelper
     */
    public final PhoneNumberAuthHelper helper;
    public final String value;
    public final TokenResultListener listener;
    /**
     * 错误码转换
     */
    public final ResultCodeProcessor processor;
    public final MonitorStruct struct;
    public final String value1;

    public PhoneNumberAuthHelper$16(PhoneNumberAuthHelper p2, String p3, TokenResultListener p4,
                             ResultCodeProcessor p5, MonitorStruct p6, String p7) {
        this.helper = p2;
        this.value = p3;
        this.listener = p4;
        this.processor = p5;
        this.struct = p6;
        this.value1 = p7;
    }

    @Override
    public void run() {
        try {
            // value is passed fifth and value1 last, the same argument positions the request
            // callbacks use for notifyLoginFailed.
            PhoneNumberAuthHelper.notifyLoginFailed(this.helper, "", "",
                    ErrorInfoUtils.create("", ""),
                    this.value, this.listener, this.processor, this.struct, this.value1);
            // Logging runs after the notification. An exception from it is reported without
            // undoing the call already made.
            PhoneNumberAuthHelper.getLogger(this.helper).d("justPreLogin errorCode = ", "", "; errorMsg = ", "",
                    "; action = ", this.struct.getAction());
        } catch (Throwable value) {
            ExceptionReport.report(value);
        }
    }
}
