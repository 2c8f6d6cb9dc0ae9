/*
 * Static wrapper around TIMManager. init stores the context and configs and registers SDK
 * listeners for user status, refresh, new messages and revokes. Force offline and signature expiry
 * go only to IMEventListeners, and a conversation refresh goes to ConversationManagerKit first,
 * then to the listeners. New messages go one by one to C2CChatManagerKit, then as a batch to the
 * listeners, and revokes go to MessageRevokedManager. The listener list is guarded by its own lock
 * and dispatched from a copy.
 */
package com.dranorex.im;

import android.content.Context;

import com.dranorex.im.base.IMEventListener;
import com.dranorex.im.base.IMKitCallBack;
import com.dranorex.im.config.IMKitConfigs;
import com.dranorex.im.modules.chat.C2CChatManagerKit;
import com.dranorex.im.modules.conversation.ConversationManagerKit;
import com.dranorex.im.modules.message.MessageRevokedManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Works behind IMKit: sets up the Tencent IM SDK, logs in and out, and passes SDK events
 * (new messages, conversation refresh, force offline, revoke) to the chat and conversation kits
 * and to the registered IMEventListeners.
 */
public class TIMKitImpl {

    public static final String MODULE = "TIMKitImpl";

    /**
     * Holds the application context, so the static field keeps no activity alive; it is null if
     * init got a null context.
     */
    private static Context appContext;
    private static IMKitConfigs configs;
    /**
     * Always accessed under a lock on itself.
     */
    private static final List<IMEventListener> eventListeners = new ArrayList<>();

    public static void init(Context context, int appId, IMKitConfigs imKitConfigs) {
        appContext = context == null ? null : context.getApplicationContext();
        // Null configs fall back to the defaults.
        configs = imKitConfigs == null ? IMKitConfigs.getDefaultConfigs() : imKitConfigs;
        TIMManager manager = TIMManager.getInstance();
        manager.init(appContext, appId);
        manager.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                for (IMEventListener l : getIMEventListeners()) {
                    l.onForceOffline();
                }
            }

            @Override
            public void onUserSigExpired() {
                for (IMEventListener l : getIMEventListeners()) {
                    l.onUserSigExpired();
                }
            }
        });
        manager.setRefreshListener(new TIMRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                ConversationManagerKit.getInstance().onRefreshConversation(conversations);
                for (IMEventListener l : getIMEventListeners()) {
                    l.onRefreshConversation(conversations);
                }
            }
        });
        manager.addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                // Each message goes to the chat kit with its own conversation before listeners see
                // the whole batch.
                for (TIMMessage msg : msgs) {
                    C2CChatManagerKit.getInstance().onReceiveMessage(msg.getConversation(), msg);
                }
                for (IMEventListener l : getIMEventListeners()) {
                    l.onNewMessages(msgs);
                }
                return false;
            }
        });
        manager.setMessageRevokedListener(MessageRevokedManager.getInstance());
    }

    /**
     * A null callBack is allowed. Errors are reported with MODULE as the module name, and success
     * passes null data.
     */
    public static void login(String userId, String userSig, final IMKitCallBack callBack) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(MODULE, code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        });
    }

    public static void logout() {
        // Does not wait for the SDK result; the chat and conversation kits are cleared at once.
        TIMManager.getInstance().logout(null);
        C2CChatManagerKit.getInstance().destroyChat();
        ConversationManagerKit.getInstance().destroyConversation();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static IMKitConfigs getConfigs() {
        // Creates defaults lazily if called before init.
        if (configs == null) {
            configs = IMKitConfigs.getDefaultConfigs();
        }
        return configs;
    }

    public static void addIMEventListener(IMEventListener listener) {
        synchronized (eventListeners) {
            if (listener != null && !eventListeners.contains(listener)) {
                eventListeners.add(listener);
            }
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.remove(listener);
        }
    }

    /**
     * Returns a snapshot so dispatch loops run outside the lock and a listener may unregister
     * during its callback.
     */
    public static List<IMEventListener> getIMEventListeners() {
        synchronized (eventListeners) {
            return new ArrayList<>(eventListeners);
        }
    }
}
