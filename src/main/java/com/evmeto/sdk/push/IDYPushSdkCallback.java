package com.evmeto.sdk.push;

import android.content.Context;

import com.evmeto.push.model.PushNotificationBean;
import com.evmeto.push.utils.Platform;

/**
 * What the push SDK tells the app: the device token, online state, messages (transmitted,
 * notification shown or tapped), and questions it asks (permission, whether a tag is on).
 */
public interface IDYPushSdkCallback {

    void onTokenReceived(String token, Platform platform);

    void onPushStateChanged(boolean online, Platform platform);

    boolean shouldHandleMsg(String pushContent);

    void onPushMsgShow(PushNotificationBean pushNotificationBean);

    void onMsgReceived(Context context, DYPushSdkMsg pushMsg);

    void onPushMsgClick(PushNotificationBean pushNotificationBean);

    boolean requestPermission(Context context);

    /** Whether the tag named tagName is sent to the push service; all are by default. */
    default boolean isTagEnabled(String tagName) {
        return true;
    }
}
