/*
 * Bridge handlers that let a caller subscribe to, unsubscribe from and change like status through
 * LikeManager. onLikeStatusChanged creates one ILikeListener per eventId, stores it in
 * likeListenerMap and registers it. offLikeStatusChanged looks up the same eventId to unregister
 * that exact instance, so the two calls must use matching ids. Each listener keeps the caller's
 * callback and may call onResult many times, once per dynamic like change, until it is removed.
 */
package com.evmeto.module.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.dranorex.api.group.manager.ILikeListener;
import com.dranorex.api.group.manager.LikeManager;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class Like extends BridgeHandler {

    public static PatchRedirect patch$Redirect;
    /**
     * Maps each eventId to the exact listener instance given to LikeManager, so it can later be
     * removed. A repeated eventId replaces, and removes, the earlier listener.
     */
    public static Map<String, ILikeListener> likeListenerMap = new HashMap<>();

    public static void onLikeStatusChanged(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, 3887, new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }

        // String.valueOf turns a numeric id into text, so 42 becomes "42" and a later off call
        // sent with either 42 or "42" finds the same entry.
        String eventId = params.get("eventId") == null ? null : String.valueOf(params.get("eventId"));
        if (TextUtils.isEmpty(eventId)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "status or eventId");
            return;
        }

        ILikeListener iLikeListener = new ILikeListener() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void onLikeChangeListener(@NotNull String contentId, @NotNull String status, @NotNull String iconType, boolean isDynamic) {
                if (PatchProxy.proxy(new Object[]{contentId, status, iconType, new Byte(isDynamic ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 3892, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // Only changes flagged isDynamic are forwarded; the callback gets contentId and
                // status, and iconType is not passed on.
                if (isDynamic) {
                    JSONObject result = new JSONObject();
                    result.put("contentId", contentId);
                    result.put("status", status);
                    callback.onResult(result);
                }
            }
        };

        // put returns the listener already stored for this eventId, which is unregistered before
        // the new one is added, so one eventId never leaves two listeners in LikeManager.
        ILikeListener previous = likeListenerMap.put(eventId, iLikeListener);
        if (previous != null) {
            LikeManager.INSTANCE.removeListener(previous);
        }
        LikeManager.INSTANCE.addListener(iLikeListener);
    }

    public static void offLikeStatusChanged(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, 3888, new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        String eventId = params.get("eventId") == null ? null : String.valueOf(params.get("eventId"));
        if (TextUtils.isEmpty(eventId)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "status or eventId");
            return;
        }

        // An eventId with no stored listener is ignored; otherwise the entry is removed from the
        // map before LikeManager drops that listener.
        if (likeListenerMap.containsKey(eventId)) {
            ILikeListener iLikeListener = likeListenerMap.get(eventId);
            likeListenerMap.remove(eventId);
            LikeManager.INSTANCE.removeListener(iLikeListener);
        }
    }

    public static void changeLikeStatus(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, 3889, new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }

        // Both values are cast to String, so a non-String status or contentId throws
        // ClassCastException instead of reaching the empty check.
        String status = (String) params.get("status");
        String contentId = (String) params.get("contentId");

        if (TextUtils.isEmpty(status) || TextUtils.isEmpty(contentId)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "status or contentId");
            return;
        }

        LikeManager.INSTANCE.changeLikeStatus(status, contentId);
    }
}
