/*
 * A singleton that holds the state of the one open one-to-one chat: its ChatInfo, the SDK
 * conversation for that peer, the ChatProvider whose list the screen shows, and a flag against
 * overlapping history loads. setCurrentChatInfo must run before loadChatMessages, sendMessage or
 * revokeMessage; while there is no conversation these answer "no chat" or do nothing. SDK
 * callbacks write their results into the provider and then tell the IMKitCallBack.
 * onReceiveMessage adds incoming messages for the open peer and hands them to the registered
 * C2CChatListeners. destroyChat drops the chat and starts an empty provider.
 */
package com.dranorex.im.modules.chat;

import com.dranorex.im.TIMKitImpl;
import com.dranorex.im.base.IMKitCallBack;
import com.dranorex.im.modules.chat.base.ChatInfo;
import com.dranorex.im.modules.chat.base.ChatProvider;
import com.dranorex.im.modules.chat.interfaces.C2CChatListener;
import com.dranorex.im.modules.message.MessageInfo;
import com.dranorex.im.modules.message.MessageInfoUtil;
import com.dranorex.im.modules.message.MessageResp;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The open one-to-one chat: its conversation, its messages (ChatProvider), history loading,
 * sending, deleting and revoking, and the listeners told of new messages.
 */
public class C2CChatManagerKit {

    public static final String MODULE = "C2CChatManagerKit";

    private static final C2CChatManagerKit instance = new C2CChatManagerKit();

    private ChatInfo currentChatInfo;
    private TIMConversation currentConversation;
    /**
     * Never null: replaced with a fresh empty provider on every chat change and on destroy.
     */
    private ChatProvider currentProvider = new ChatProvider();
    private final List<C2CChatListener> chatListeners = new ArrayList<>();
    /**
     * True while a history page is being fetched. Any second load during that time returns at once
     * without calling its callback.
     */
    private boolean loading;

    public static C2CChatManagerKit getInstance() {
        return instance;
    }

    public void setCurrentChatInfo(ChatInfo info) {
        if (info == null) {
            return;
        }
        currentChatInfo = info;
        // The conversation is looked up by the peer id. The old provider and any pending load flag
        // are dropped, so messages from the previous chat do not appear.
        currentConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, info.getId());
        currentProvider = new ChatProvider();
        loading = false;
    }

    public ChatInfo getCurrentChatInfo() {
        return currentChatInfo;
    }

    public ChatProvider getCurrentProvider() {
        return currentProvider;
    }

    public void addChatListener(C2CChatListener listener) {
        synchronized (chatListeners) {
            // Null and duplicate listeners are ignored, so each listener is told once per message.
            if (listener != null && !chatListeners.contains(listener)) {
                chatListeners.add(listener);
            }
        }
    }

    public void removeChatListener(C2CChatListener listener) {
        synchronized (chatListeners) {
            chatListeners.remove(listener);
        }
    }

    /**
     * Loads one page of messages older than lastMessage (the newest page when null), puts them
     * in front of the shown ones and marks the chat read. The callback gets the page, oldest
     * first.
     */
    public void loadChatMessages(MessageInfo lastMessage, final IMKitCallBack callBack) {
        if (currentConversation == null) {
            if (callBack != null) {
                callBack.onError(MODULE, -1, "no chat");
            }
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        // Captured so that a page arriving after the chat was switched goes into the provider it
        // was asked for, not the new chat's.
        final ChatProvider provider = currentProvider;
        final TIMConversation conversation = currentConversation;
        TIMMessage last = lastMessage == null ? null : lastMessage.getTIMMessage();
        // The page size comes from IMKitConfigs and is 20 unless changed. last is the SDK message
        // to page back from, or null for the newest page.
        conversation.getMessage(TIMKitImpl.getConfigs().getMessagePageSize(), last, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                loading = false;
                if (callBack != null) {
                    callBack.onError(MODULE, code, desc);
                }
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                loading = false;
                // Copied and reversed so the page is oldest first before it is put in front of the
                // list: a reply of m3, m2, m1 is stored as m1, m2, m3.
                List<TIMMessage> ordered = new ArrayList<>(timMessages);
                Collections.reverse(ordered);
                List<MessageInfo> infos = MessageInfoUtil.TIMMessages2MessageInfos(ordered);
                provider.insertMessages(infos, true);
                // Marks the conversation read.
                conversation.setReadMessage(null, null);
                if (callBack != null) {
                    callBack.onSuccess(infos);
                }
            }
        });
    }

    /**
     * Sends the message in the open chat. It is shown at once as sending; the callback gets a
     * MessageResp with the final status.
     */
    public void sendMessage(final MessageInfo message, boolean retry, final IMKitCallBack callBack) {
        if (message == null || currentConversation == null) {
            if (callBack != null) {
                callBack.onError(MODULE, -1, "no chat");
            }
            return;
        }
        // Captured so the status update reaches the list the message was added to, even if the
        // chat changes before the reply.
        final ChatProvider provider = currentProvider;
        message.setSelf(true);
        message.setRead(true);
        message.setStatus(MessageInfo.MSG_STATUS_SENDING);
        // A retry reuses a message already in the list, so it is not added again; only its status
        // goes back to sending.
        if (!retry) {
            provider.addMessage(message);
        }
        currentConversation.sendMessage(message.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                message.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                provider.updateMessage(message);
                if (callBack != null) {
                    callBack.onError(MODULE, code, desc);
                }
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // On success the message takes the SDK's id, sender and timestamp before the list
                // entry is updated.
                message.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                message.setId(timMessage.getMsgId());
                message.setFromUser(timMessage.getSender());
                message.setMsgTime(timMessage.timestamp());
                provider.updateMessage(message);
                if (callBack != null) {
                    callBack.onSuccess(new MessageResp(message, 0, ""));
                }
            }
        });
    }

    public void deleteMessage(int position, MessageInfo message) {
        if (message == null) {
            return;
        }
        // The status becomes deleted only when the SDK removes the stored message, but the row at
        // that position is taken off the list either way. An out-of-range position is ignored by
        // ChatProvider.remove.
        if (message.getTIMMessage() != null && message.getTIMMessage().remove()) {
            message.setStatus(MessageInfo.MSG_STATUS_DELETE);
        }
        currentProvider.remove(position);
    }

    public void revokeMessage(final MessageInfo message) {
        if (message == null || currentConversation == null) {
            return;
        }
        // Failure is neither reported nor shown. On success the provider current at that moment is
        // updated, not one captured when the call was made.
        currentConversation.revokeMessage(message.getTIMMessage(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                message.setStatus(MessageInfo.MSG_STATUS_REVOKE);
                currentProvider.updateMessage(message);
            }
        });
    }

    /**
     * A message arrived: shown and passed to the listeners when it belongs to the open chat.
     */
    public void onReceiveMessage(TIMConversation conversation, TIMMessage message) {
        // Only C2C messages from the peer of the open chat pass. Anything else, and any message
        // while no chat is open, is dropped.
        if (conversation == null || message == null || currentChatInfo == null
                || conversation.getType() != TIMConversationType.C2C
                || !conversation.getPeer().equals(currentChatInfo.getId())) {
            return;
        }
        MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(message);
        if (info == null) {
            return;
        }
        currentProvider.addMessage(info);
        // Marks the chat read up to this message, which has just been added to the shown list.
        conversation.setReadMessage(message, null);
        List<MessageInfo> infos = new ArrayList<>();
        infos.add(info);
        List<C2CChatListener> copy;
        // Listeners are copied under the lock and called outside it, so a listener may add or
        // remove listeners from onNewMessage without changing the list being walked.
        synchronized (chatListeners) {
            copy = new ArrayList<>(chatListeners);
        }
        for (C2CChatListener listener : copy) {
            listener.onNewMessage(infos);
        }
    }

    /** Leaves the open chat. */
    public void destroyChat() {
        currentChatInfo = null;
        currentConversation = null;
        // A new empty provider rather than null, so getCurrentProvider stays usable after leaving
        // the chat.
        currentProvider = new ChatProvider();
        loading = false;
    }
}
