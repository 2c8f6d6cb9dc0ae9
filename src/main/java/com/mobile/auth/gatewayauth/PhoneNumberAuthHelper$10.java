/*
 * Reports a pre-verification failure with an empty code, an empty message and an error info built
 * from two empty strings. It then writes a debug line that includes the MonitorStruct's action.
 * The ResultCodeProcessor is taken from the helper when run executes, not kept in a field.
 */
package com.mobile.auth.gatewayauth;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.utils.ErrorInfoUtils;

/**
 * 以空错误码、空错误信息回调失败并记录日志
 */
public class PhoneNumberAuthHelper$10 implements Runnable {
    public static PatchRedirect patch$Redirect;

    /**
     * PhoneNumberAuthHelper
     */
    public final PhoneNumberAuthHelper helper;
    public final String value;
    public final TokenResultListener listener;
    public final MonitorStruct struct;
    public final String value1;

    public PhoneNumberAuthHelper$10(PhoneNumberAuthHelper p2, String p3, TokenResultListener p4,
                             MonitorStruct p5, String p6) {
        this.helper = p2;
        this.value = p3;
        this.listener = p4;
        this.struct = p5;
        this.value1 = p6;
    }

    @Override
    public void run() {
        try {
            PhoneNumberAuthHelper.notifyVerifyFailed(this.helper, "", "", ErrorInfoUtils.create("", ""),
                    this.value, this.listener, PhoneNumberAuthHelper.getResultCodeProcessor(this.helper), this.struct,
                    this.value1);
            // Logging comes after the notification. An exception thrown while logging is passed to
            // ExceptionReport and does not undo the notification already made.
            PhoneNumberAuthHelper.getLogger(this.helper).d("justPreVerify errorCode = ", "", "; errorMsg = ", "",
                    "; action = ", this.struct.getAction());
        } catch (Throwable value) {
            ExceptionReport.report(value);
        }
    }
}
