/*
 * Bridge handlers for notification state and push settings. isNotificationEnable answers with an
 * enable boolean taken from NotificationManagerCompat. The other handlers look up IPushProvider
 * through DYRouter and do nothing when it is not registered.
 */
package com.evmeto.module.bridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import cn.dalroro.university.push.provider.IPushProvider;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.Map;

public class Push extends BridgeHandler {

    public static PatchRedirect patch$Redirect;

    public static void isNotificationEnable(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, 3879, new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        JSONObject result = new JSONObject();
        // areNotificationsEnabled reflects the system setting that allows or blocks notifications
        // for this app.
        boolean enable = NotificationManagerCompat.from(context).areNotificationsEnabled();
        result.put("enable", enable);
        callback.onResult(result);
    }

    public static void startNotificationSettingPage(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, 3880, new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }

        IPushProvider pushService = DYRouter.getInstance().navigation(IPushProvider.class);
        // Without a provider neither onResult nor onError is called, so the caller gets no reply.
        if (pushService != null) {
            pushService.unregisterPush(context);
            callback.onResult(null);
        }
    }

    public static void startNotificationDialog(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, 3881, new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        IPushProvider pushService = DYRouter.getInstance().navigation(IPushProvider.class);
        if (pushService != null) {
            pushService.clearNotifications(context);
            callback.onResult(null);
        }
    }

    public static void updateTag(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, 3882, new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // pushTag must be a String and isAttention a Boolean object; an isAttention sent as 0, 1
        // or "true" fails this cast with ClassCastException.
        String pushTag = (String) params.get("pushTag");
        Boolean isAttention = (Boolean) params.get("isAttention");

        // A missing isAttention is rejected here because a null Boolean would otherwise fail when
        // unboxed for setAlias.
        if (TextUtils.isEmpty(pushTag) || isAttention == null) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "pushTagKey or pushTag or isAttention is null");
            return;
        }
        IPushProvider pushService = DYRouter.getInstance().navigation(IPushProvider.class);
        if (pushService != null) {
            // setAlias receives pushTag and the isAttention flag, unboxed from the Boolean checked
            // above.
            pushService.setAlias(pushTag, isAttention);
        }
    }
}
