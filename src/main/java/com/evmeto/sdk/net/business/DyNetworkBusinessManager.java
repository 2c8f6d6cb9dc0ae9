/*
 * Static hub that routes network-layer events to callbacks supplied by the app. registerCallback
 * stores at most one callback of each kind in static fields, and dispatch picks the field for a
 * business type and calls it directly. A new registration replaces the old one, and events
 * dispatched while no callback is set are dropped. Log-upload events choose their method by
 * paramsType and an exact argument count, token events ignore arguments, and action events need
 * one String.
 */
package com.evmeto.sdk.net.business;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.orhanobut.logger.MasterLog;

/**
 * Des: 业务管理，暂时未处理异步回调的接口调用，目前的设计是同步调用
 */
public class DyNetworkBusinessManager {

    public static final int TYPE_LOG_UPLOAD = 1;
    public static final int TYPE_TOKEN_INVALID = 2;
    public static final int TYPE_TOKEN_REFRESH = 3;
    public static final int TYPE_ACTION_CALLBACK = 4;
    public static final int TYPE_ACTION = 5;
    /**
     * Current callbacks, null until registered and read by dispatch on every call.
     */
    public static LogUploadCallback logUploadCallback;
    public static UpdateTokenCallback updateTokenCallback;
    public static ActionCallback actionCallback;

    public interface BusinessCallback {
        int TYPE_UNKNOWN = -1;
        public static PatchRedirect patchRedirect = null;
    }

    public interface UpdateTokenCallback extends BusinessCallback {
        void onTokenInvalid();

        void onTokenRefresh();
        public static PatchRedirect patchRedirect = null;
    }

    public interface LogUploadCallback extends BusinessCallback {
        int UPLOAD_WITH_EXCEPTION = 1;
        int UPLOAD_WITHOUT_EXCEPTION = 2;

        void onUploadError(String url, String params, String headers, String msg, Exception e);

        void onUpload(String url, String params, String headers, String msg);
        public static PatchRedirect patchRedirect = null;
    }

    public interface ActionCallback extends BusinessCallback {
        /**
         * 回调:执行行为
         */
        void onAction(String action);

        /**
         * 回调:执行重置
         */
        void onReset();
        public static PatchRedirect patchRedirect = null;
    }

    /**
     * paramsType matters only for log uploads; when no varargs are given, args is an empty array,
     * not null.
     */
    public static void dispatch(int businessType, int paramsType, Object... args) {
        if (PatchProxy.proxy(new Object[]{new Integer(businessType), new Integer(paramsType), args}, null, patchRedirect, true, 3995, new Class[]{Integer.TYPE, Integer.TYPE, Object[].class}, Void.TYPE).isSupport) {
            return;
        }
        switch (businessType) {
            case TYPE_LOG_UPLOAD:
                if (logUploadCallback != null) {
                    if (paramsType == LogUploadCallback.UPLOAD_WITH_EXCEPTION) {
                        // The count must match exactly: dispatch(1, 1, url, params, headers, msg)
                        // passes only four values, so it returns without calling anything.
                        if (args == null || args.length != 5)
                            return;
                        // Null elements pass the casts; a ClassCastException from a wrong-typed
                        // argument, or one thrown inside the callback, is logged and swallowed.
                        try {
                            logUploadCallback.onUploadError((String) args[0], (String) args[1], (String) args[2], (String) args[3], (Exception) args[4]);
                        } catch (ClassCastException e) {
                            MasterLog.logError(e.getLocalizedMessage());
                        }
                    } else if (paramsType == LogUploadCallback.UPLOAD_WITHOUT_EXCEPTION) {
                        if (args == null || args.length != 4)
                            return;
                        try {
                            logUploadCallback.onUpload((String) args[0], (String) args[1], (String) args[2], (String) args[3]);
                        } catch (ClassCastException e) {
                            MasterLog.logError(e.getLocalizedMessage());
                        }
                    }
                }

                break;
            case TYPE_TOKEN_INVALID:
                if (updateTokenCallback != null) {
                    updateTokenCallback.onTokenInvalid();
                }
                break;
            case TYPE_TOKEN_REFRESH:
                if (updateTokenCallback != null) {
                    updateTokenCallback.onTokenRefresh();
                }
                break;

            case TYPE_ACTION:
                // dispatch(5, 0, "reset") calls onAction("reset"), while dispatch(5, 0) or a
                // non-String argument does nothing.
                if (actionCallback != null && null != args && args.length == 1 && args[0] instanceof String) {
                    actionCallback.onAction((String) args[0]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each case stores the callback only if it implements the matching interface, so null or a
     * wrong type leaves the stored field as it was.
     */
    public static void registerCallback(int type, BusinessCallback businessCallback) {
        switch (type) {
            case TYPE_LOG_UPLOAD:
                if (businessCallback instanceof LogUploadCallback)
                    logUploadCallback = (LogUploadCallback) businessCallback;
                break;
            case TYPE_TOKEN_INVALID:
                // A single object that implements both UpdateTokenCallback and ActionCallback
                // fills both fields when it is registered once under this type.
                if (businessCallback instanceof UpdateTokenCallback)
                    updateTokenCallback = (UpdateTokenCallback) businessCallback;
                // falls through: a token callback may also handle actions
            case TYPE_ACTION_CALLBACK:
                if (businessCallback instanceof ActionCallback)
                    actionCallback = (ActionCallback) businessCallback;
                break;
            default:
                break;
        }
    }
    public static PatchRedirect patchRedirect;
}
