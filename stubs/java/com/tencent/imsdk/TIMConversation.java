// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk): in-memory, records what the app sends; no server.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.List;

/** A chat with one peer; its messages live in memory, newest last. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer == null ? "" : peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Stores the message as sent by the logged-in user and answers success. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        if (msg == null) {
            if (cb != null) {
                cb.onError(6017, "invalid message");
            }
            return;
        }
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null || user.length() == 0) {
            msg.setStatus(TIMMessageStatus.SendFail);
            if (cb != null) {
                cb.onError(6014, "not logged in");
            }
            return;
        }
        msg.setSender(user);
        msg.setSelf(true);
        msg.conversation = this;
        msg.setStatus(TIMMessageStatus.SendSucc);
        synchronized (messages) {
            if (!messages.contains(msg)) {
                messages.add(msg);
            }
        }
        TIMManager.getInstance().recordCall("sendMessage:" + peer);
        if (cb != null) {
            cb.onSuccess(msg);
        }
    }

    /** Adds a message received from the peer (unread) and notifies the message listeners. */
    public void receiveLocal(TIMMessage msg) {
        msg.setSender(peer);
        msg.setSelf(false);
        msg.setRead(false);
        msg.conversation = this;
        msg.setStatus(TIMMessageStatus.SendSucc);
        synchronized (messages) {
            messages.add(msg);
        }
        TIMManager.getInstance().dispatchNewMessage(msg);
    }

    /**
     * Up to count messages older than lastMsg (or the newest ones when lastMsg is null), newest
     * first, as the SDK answers.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> result = new ArrayList<>();
        synchronized (messages) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            if (end < 0) {
                end = messages.size();
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        if (cb != null) {
            cb.onSuccess(result);
        }
    }

    public TIMMessage getLastMsg() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public long getUnreadMessageNum() {
        long n = 0;
        synchronized (messages) {
            for (TIMMessage m : messages) {
                if (!m.isSelf() && !m.isRead()) {
                    n++;
                }
            }
        }
        return n;
    }

    public void setReadMessage(TIMMessage lastMsg, TIMCallBack cb) {
        synchronized (messages) {
            for (TIMMessage m : messages) {
                m.setRead(true);
            }
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    /** Marks the message revoked and tells the revoke listener. */
    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        if (msg == null || !messages.contains(msg)) {
            if (cb != null) {
                cb.onError(6223, "message not found");
            }
            return;
        }
        msg.setStatus(TIMMessageStatus.HasRevoked);
        TIMManager.getInstance().recordCall("revokeMessage:" + peer);
        if (cb != null) {
            cb.onSuccess();
        }
        TIMManager.getInstance().dispatchRevoked(new TIMMessageLocator(peer, msg.getSeq(), msg.getRand(), msg.timestamp(), msg.isSelf()));
    }

    void removeLocal(TIMMessage msg) {
        synchronized (messages) {
            messages.remove(msg);
        }
    }
}
