/*
 * Receives the push SDK's callbacks as a GTIntentService, writes a numbered StepLog entry under
 * "push_msg" and a log line for each, then forwards the event to the one IMessageRouter registered
 * through addJob. Each callback first offers itself to PatchProxy and returns at once when the
 * redirect reports isSupport. Events are only forwarded once addJob has stored a router; before
 * that they are logged and dropped. Transmit payloads are decoded into a Message, command results
 * are reduced to their action code, and the other callbacks pass their values through unchanged.
 */
package com.evmeto.push.platform.getui;

import android.content.Context;
import android.util.SparseArray;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.push.model.Message;
import com.evmeto.push.platform.IMessageRouter;
import com.evmeto.push.utils.LogUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GetuiMessageHandleService extends GTIntentService {

    public static PatchRedirect patch$Redirect;

    public static final String TAG = GetuiMessageHandleService.class.getSimpleName();

    public static final String PUSH_MSG = "push_msg";

    /**
     * Static holder with at most one router, always under key 0, so every instance of this service
     * in the process shares it; the initial capacity of 1 matches that single slot.
     */
    public static SparseArray<IMessageRouter> sGetuiPushes = new SparseArray<>(1);

    /**
     * Stores the router in slot 0, replacing any router added earlier.
     */
    public static void addJob(IMessageRouter dyGetuiPush) {
        if (PatchProxy.proxy(new Object[]{dyGetuiPush}, null, patch$Redirect, true, 10182,
                new Class[]{IMessageRouter.class}, void.class).isSupport) {
            return;
        }
        // A null argument is ignored, so it cannot clear an already registered router.
        if (dyGetuiPush != null) {
            sGetuiPushes.put(0, dyGetuiPush);
        }
    }

    private IMessageRouter getJob() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 10183, new Class[0],
                IMessageRouter.class);
        if (result.isSupport) {
            return (IMessageRouter) result.result;
        }
        // Returns null when addJob has not stored a router yet; callers check for that before
        // forwarding.
        if (sGetuiPushes != null && sGetuiPushes.size() > 0) {
            return sGetuiPushes.get(0);
        }
        return null;
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(pid)}, this, patch$Redirect, false, 10184,
                new Class[]{Context.class, int.class}, void.class).isSupport) {
            return;
        }
        StepLog.logMessage(PUSH_MSG, "NO.1 onReceiveServicePid : " + pid);
        LogUtil.i(TAG, "[onReceiveServicePid] -> Pid: " + pid);
        if (getJob() != null) {
            getJob().onReceiveServicePid(context, pid);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        if (PatchProxy.proxy(new Object[]{context, clientId}, this, patch$Redirect, false, 10185,
                new Class[]{Context.class, String.class}, void.class).isSupport) {
            return;
        }
        StepLog.logMessage(PUSH_MSG, "NO.2 onReceiveClientId : " + clientId);
        LogUtil.i(TAG, "[onReceiveClientId] -> CID: " + clientId);
        if (getJob() != null) {
            getJob().onReceiveClientId(context, clientId);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, this, patch$Redirect, false, 10186,
                new Class[]{Context.class, GTTransmitMessage.class}, void.class).isSupport) {
            return;
        }
        StepLog.logMessage(PUSH_MSG, "NO.3 onReceiveMessageData");
        LogUtil.i(TAG, "[onReceiveMessageData] -> msg: " + msg);
        // Both log calls above run even when a null context or message ends processing here.
        if (context == null || msg == null) {
            return;
        }
        byte[] payload = msg.getPayload();
        // An empty or absent payload is dropped without reaching the router.
        if (payload != null && payload.length > 0 && getJob() != null) {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String msgJson = new String(payload);
            // Malformed JSON still yields a Message, with every field null, and it is forwarded
            // like a valid one.
            Message dyPushMessage = new Message(msgJson);
            getJob().onReceiveMessageData(context, dyPushMessage);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        // The boolean goes into the argument array as a Byte of 1 or 0 while the declared type
        // list names boolean.class.
        if (PatchProxy.proxy(new Object[]{context, Byte.valueOf(online ? (byte) 1 : (byte) 0)}, this,
                patch$Redirect, false, 10187, new Class[]{Context.class, boolean.class}, void.class).isSupport) {
            return;
        }
        StepLog.logMessage(PUSH_MSG, "NO.4 onReceiveOnlineState online:" + online);
        LogUtil.i(TAG, "[onReceiveOnlineState] -> online: " + (online ? "online" : "offline"));
        if (getJob() != null) {
            getJob().onReceiveOnlineState(context, online);
        }
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        if (PatchProxy.proxy(new Object[]{context, gtCmdMessage}, this, patch$Redirect, false, 10188,
                new Class[]{Context.class, GTCmdMessage.class}, void.class).isSupport) {
            return;
        }
        StepLog.logMessage(PUSH_MSG, "NO.5 onReceiveCommandResult");
        LogUtil.i(TAG, "[onReceiveCommandResult] -> command: " + gtCmdMessage);
        if (context == null || gtCmdMessage == null) {
            return;
        }
        // Only the action code reaches the router; the rest of the command message is not passed
        // on.
        int action = gtCmdMessage.getAction();

        if (getJob() != null) {
            getJob().onReceiveCommandResult(context, action);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        if (PatchProxy.proxy(new Object[]{context, gtNotificationMessage}, this, patch$Redirect, false, 10189,
                new Class[]{Context.class, GTNotificationMessage.class}, void.class).isSupport) {
            return;
        }
        // The message id is appended straight after the label with no separator, and left out when
        // the message is null, which then returns below.
        StepLog.logMessage(PUSH_MSG, "NO.6 onNotificationMessageArrived" + (gtNotificationMessage == null ? "" : gtNotificationMessage.getMessageId()));
        LogUtil.i(TAG, "[onNotificationMessageArrived] -> message: " + gtNotificationMessage);
        if (context == null || gtNotificationMessage == null) {
            return;
        }
        // The router is read once into a local so the null check and the call use the same
        // instance, even if addJob replaces it meanwhile.
        IMessageRouter job = getJob();
        if (job != null) {
            job.onNotificationMessageArrived(context, gtNotificationMessage);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        if (PatchProxy.proxy(new Object[]{context, gtNotificationMessage}, this, patch$Redirect, false, 10190,
                new Class[]{Context.class, GTNotificationMessage.class}, void.class).isSupport) {
            return;
        }
        StepLog.logMessage(PUSH_MSG, "NO.7 onNotificationMessageClicked" + (gtNotificationMessage == null ? "" : gtNotificationMessage.getMessageId()));
        LogUtil.i(TAG, "[onNotificationMessageClicked] -> message: " + gtNotificationMessage);
        if (context == null || gtNotificationMessage == null) {
            return;
        }
        IMessageRouter job = getJob();
        if (job != null) {
            job.onNotificationMessageClicked(context, gtNotificationMessage);
        }
    }

}
