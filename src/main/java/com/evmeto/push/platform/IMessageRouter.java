/*
 * Callback contract that GetuiMessageHandleService forwards push SDK events to: raw notification
 * objects, a parsed Message for payload data, and plain values for online state, command action,
 * client id and service process id.
 */
package com.evmeto.push.platform;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.push.model.Message;
import com.igexin.sdk.message.GTNotificationMessage;

public interface IMessageRouter {

    PatchRedirect patch$Redirect = null;

    void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage);

    void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage);

    void onReceiveMessageData(Context context, Message dyPushMessage);

    void onReceiveOnlineState(Context context, boolean online);

    void onReceiveCommandResult(Context context, int action);

    void onReceiveClientId(Context context, String clientId);

    void onReceiveServicePid(Context context, int pid);
}
