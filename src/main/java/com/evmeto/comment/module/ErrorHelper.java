/*
 * Maps server status codes to user-facing behavior: a lazily created shared instance drops six
 * silent codes, shows the server message as a toast for codes 1000–1999 and 3000–3999, and only
 * logs everything else.
 */
package com.evmeto.comment.module;

import com.evmeto.comment.log.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;

public class ErrorHelper {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "com.evmeto.comment.module.ErrorHelper";

    public static final int CODE_OK = 200;
    public static final int CODE_3005 = 3005;
    public static final int CODE_3007 = 3007;
    public static final int CODE_UNKNOWN = -1;
    public static final int CODE_NETWORK_ERROR = -1001;
    public static final int CODE_SILENT_4202 = 4202;
    public static final int CODE_SILENT_4203 = 4203;
    public static final int CODE_SILENT_4204 = 4204;
    public static final int CODE_SILENT_4205 = 4205;
    public static final int CODE_SILENT_4206 = 4206;
    public static final int CODE_SILENT_4207 = 4207;

    public static ErrorHelper instance;

    public static ErrorHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3822, new Class[0], ErrorHelper.class);
        if (proxyResult.isSupport) {
            return (ErrorHelper) proxyResult.result;
        }

        // Double-checked locking: the outer check skips the lock once the instance exists; the
        // inner one stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ErrorHelper.class) {
                if (instance == null) {
                    instance = new ErrorHelper();
                }
            }
        }
        return instance;
    }

    public void handleError(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, patchRedirect, false, 3823, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Silent codes 4202–4207 return before any range test, so they are neither toasted nor
        // logged.
        if (isSilentCode(code)) {
            return;
        }

        // Example: 1500 and 3005 toast msg, while 2001 is only logged.
        if ((code >= 1000) && (code < 2000)) { // 显示错误

            ToastUtils.showToast(msg);

        } else if ((code >= 2000) && (code < 3000)) { // 不显示，只打日志

            DYLog.error(TAG, "error: code = " + code + ", msg = " + msg);

        } else if ((code >= 3000) && (code < 4000)) { // 显示错误

            ToastUtils.showToast(msg);

        } else { // 其他错误，不显示，只打日志

            // Covers 4000 and above outside the silent set and every code below 1000, so 4208, -1
            // and -1001 are only logged.
            DYLog.error(TAG, "error: code = " + code + ", msg = " + msg);

        }

    }

    /**
     * Returns true only for 4202 through 4207 inclusive.
     */
    private boolean isSilentCode(int code) { // silent code指无需特殊处理，直接提前返回的错误
        switch (code) {
            case CODE_SILENT_4202:
            case CODE_SILENT_4203:
            case CODE_SILENT_4204:
            case CODE_SILENT_4205:
            case CODE_SILENT_4206:
            case CODE_SILENT_4207:
                return true;
            default:
                return false;
        }
    }

}
