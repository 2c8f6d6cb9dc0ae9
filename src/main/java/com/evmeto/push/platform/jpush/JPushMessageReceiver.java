/*
 * Abstract BroadcastReceiver that defers work instead of handling the intent in onReceive: it
 * queues the intent with itself and starts JPushMessageHandleService; subclasses implement the
 * five message callbacks.
 */
package com.evmeto.push.platform.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.push.model.Message;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static PatchRedirect patch$Redirect;

    public abstract void onPushInitSuccess(Context context, String clientId);

    public abstract void onNotificationReceived(Context context, Message message);

    public abstract void onCustomMessageArrived(Context context, Message message);

    public abstract void onReceivePassThroughMessage(Context context, Message message);

    public abstract void onNotificationMessageClicked(Context context, Message message);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Queued before the service is started so the pair is waiting when onHandleIntent polls.
        JPushMessageHandleService.addJob(new JPushMessageHandleService.IntentReceiver(intent, this));
        Intent passIntent = new Intent(context, JPushMessageHandleService.class);
        // If starting the service throws, the exception is logged and the queued pair stays in the
        // queue.
        try {
            context.startService(passIntent);
        } catch (Exception e) {
            Log.d("JPushMessageReceiver", e.getMessage());
        }
    }
}
