package com.evmeto.push.hook;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.push.model.Message;
import com.evmeto.push.model.PushNotificationBean;
import com.evmeto.push.utils.Platform;

/**
 * Receives every event from the push channel. Token, service-state and pid events also carry the
 * Platform that raised them, so one callback can serve several channels.
 */
public interface IPushCallback {
    /**
     * Interface constant: implicitly static final and always null.
     */
    public static PatchRedirect patch$Redirect = null;

    /**
     * 系统回调
     *
     * @param context
     * @param action
     */
    void onReceiveAction(Context context, int action);

    /**
     * 收到透传消息回调
     *
     * @param context
     * @param message
     */
    void onTransmissionMsg(Context context, Message message);

    /**
     * 通知回调
     *
     * @param notification
     */
    void onPushMsgShow(PushNotificationBean notification);

    /**
     * 通知点击回调
     *
     * @param notification
     */
    void onPushMsgClick(PushNotificationBean notification);

    /**
     * 获取token
     *
     * @param context
     * @param token
     */
    void onToken(Context context, String token, Platform platform);

    /**
     * 推送服务状态回调
     * @param context
     * @param state
     */
    void onServiceState(Context context, boolean state, Platform platform);

    /**
     * 请求权限
     *
     * @param mContext
     * @return 当前是否用权限
     */
    boolean requestPermission(Context mContext);

    /**
     * 获取pid
     * @param context
     */
    void onReceivePid(Context context, int pid, Platform platform);

}
