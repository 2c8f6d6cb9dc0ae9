/*
 * Serializable error record holding an integer code, a message and an optional cause, with
 * getShowMessage turning the code and message into display text.
 */
package com.evmeto.sdk.net.bean;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class ErrorModel implements Serializable {

    public int code;
    public String message;
    public Throwable throwable;

    public ErrorModel(int code, String message, Throwable throwable) {
        this.code = code;
        this.message = message;
        this.throwable = throwable;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 构建的用于显示的错误内容
     */
    public String getShowMessage() {
        // When PatchProxy.proxy reports isSupport, its result is returned in place of the text
        // built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 4044, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // TextUtils.isEmpty treats null and "" alike, so both give the fixed fallback; otherwise
        // message "timeout" with code 504 yields "timeout(504)".
        if (TextUtils.isEmpty(message)) {
            return "网络请求失败(-10000)";
        }

        return message + "(" + code + ")";
    }
    public Throwable getThrowable() {
        return throwable;
    }
    public static PatchRedirect patch$Redirect;
}
