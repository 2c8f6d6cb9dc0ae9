// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk): in-memory, records what the app sends; no server.
package com.tencent.imsdk;

import android.content.Context;

import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry of the IM SDK. Login succeeds for a non-empty user id and sign (they come from the app's
 * backend); conversations and messages are kept in memory; every call is recorded.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private Context context;
    private int sdkAppId;
    private String loginUser = "";
    private TIMUserStatusListener userStatusListener;
    private TIMRefreshListener refreshListener;
    private TIMMessageRevokedListener revokedListener;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, int sdkAppId) {
        this.context = context == null ? null : context.getApplicationContext();
        this.sdkAppId = sdkAppId;
        recordCall("init:" + sdkAppId);
        return true;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    /**
     * The listener is only stored here and never called. With no server there is no forced logout
     * or expired signature, which the real SDK reports through this listener.
     */
    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    public void setMessageRevokedListener(TIMMessageRevokedListener listener) {
        revokedListener = listener;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void login(String identifier, String userSig, TIMCallBack cb) {
        recordCall("login:" + identifier);
        if (identifier == null || identifier.length() == 0 || userSig == null || userSig.length() == 0) {
            if (cb != null) {
                cb.onError(6017, "identifier or userSig is empty");
            }
            return;
        }
        loginUser = identifier;
        if (cb != null) {
            cb.onSuccess();
        }
    }

    public void logout(TIMCallBack cb) {
        recordCall("logout:" + loginUser);
        loginUser = "";
        synchronized (this) {
            conversations.clear();
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + ":" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public synchronized List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        recordCall("deleteConversation:" + peer);
        return conversations.remove(type + ":" + peer) != null;
    }

    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        // This does the same as deleteConversation here and records a deleteConversation call. The
        // SDK's version also erases the conversation's locally stored messages.
        return deleteConversation(type, peer);
    }

    /** Calls made so far, e.g. "login:42", "sendMessage:7". */
    public List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    void recordCall(String call) {
        calls.add(call);
    }

    void dispatchNewMessage(TIMMessage msg) {
        List<TIMMessageListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(messageListeners);
        }
        List<TIMMessage> msgs = new ArrayList<>();
        msgs.add(msg);
        for (TIMMessageListener l : listeners) {
            l.onNewMessages(msgs);
        }
        if (refreshListener != null) {
            List<TIMConversation> list = new ArrayList<>();
            list.add(msg.getConversation());
            refreshListener.onRefreshConversation(list);
        }
    }

    void dispatchRevoked(TIMMessageLocator locator) {
        if (revokedListener != null) {
            revokedListener.onMessageRevoked(locator);
        }
    }
}
