/*
 * Builds and caches the one-to-one conversation list. When there is no cached ConversationProvider
 * or a reload is asked for, loadConversation walks the SDK's conversation list, turns each C2C
 * conversation that has a last message into a ConversationInfo, and sorts the rows newest first.
 * It then answers the callback synchronously with the cached provider. onRefreshConversation and
 * destroyConversation drop the cache so the next load rebuilds it. deleteConversation removes a
 * conversation from the SDK and from the cache.
 */
package com.dranorex.im.modules.conversation;

import com.dranorex.im.base.IMKitCallBack;
import com.dranorex.im.modules.conversation.base.ConversationInfo;
import com.dranorex.im.modules.message.MessageInfo;
import com.dranorex.im.modules.message.MessageInfoUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the one-to-one conversation list from the IM SDK (title and avatar from the peer's
 * profile, unread count, latest message) and deletes conversations.
 */
public class ConversationManagerKit {

    private static final ConversationManagerKit instance = new ConversationManagerKit();

    /**
     * The cached list; null means the next load rebuilds it.
     */
    private ConversationProvider provider;

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    /**
     * @param callBack gets the ConversationProvider
     * @param reload   true to build the list again from the SDK; false answers the last list
     *                 when there is one
     */
    public void loadConversation(IMKitCallBack callBack, boolean reload) {
        if (provider == null || reload) {
            // Filled while separate from the field and stored only once complete.
            ConversationProvider newProvider = new ConversationProvider();
            List<ConversationInfo> infos = new ArrayList<>();
            for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
                ConversationInfo info = toConversationInfo(conversation);
                if (info != null) {
                    infos.add(info);
                }
            }
            // Uses ConversationInfo.compareTo: the newest last message comes first.
            Collections.sort(infos);
            newProvider.setDataSource(infos);
            provider = newProvider;
        }
        if (callBack != null) {
            callBack.onSuccess(provider);
        }
    }

    private ConversationInfo toConversationInfo(TIMConversation conversation) {
        // Group and other conversation types, and conversations with no last message, give null
        // and are left out of the list.
        if (conversation.getType() != TIMConversationType.C2C) {
            return null;
        }
        TIMMessage last = conversation.getLastMsg();
        if (last == null) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        info.setId(conversation.getPeer());
        TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(conversation.getPeer());
        String nick = profile == null ? "" : profile.getNickName();
        // The title falls back to the peer id when there is no profile or the nickname is null or
        // empty: peer "u42" with no nickname shows as "u42".
        info.setTitle(nick == null || nick.length() == 0 ? conversation.getPeer() : nick);
        info.setIconUrl(profile == null ? "" : profile.getFaceUrl());
        // The SDK's unread count is cast to int.
        info.setUnRead((int) conversation.getUnreadMessageNum());
        MessageInfo lastInfo = MessageInfoUtil.TIMMessage2MessageInfo(last);
        info.setLastMessage(lastInfo);
        info.setLastMessageTime(last.timestamp());
        info.setGroup(false);
        return info;
    }

    /** The SDK reported changed conversations: the next load builds the list again. */
    public void onRefreshConversation(List<TIMConversation> conversations) {
        // The given conversations are not used; the whole list is rebuilt on the next load.
        provider = null;
    }

    public void deleteConversation(String id, boolean isGroup) {
        // isGroup chooses the SDK conversation type. If a list is cached, it loses the row with
        // this id.
        TIMManager.getInstance().deleteConversationAndLocalMsgs(isGroup ? TIMConversationType.Group : TIMConversationType.C2C, id);
        if (provider != null) {
            provider.deleteConversation(id);
        }
    }

    public void destroyConversation() {
        provider = null;
    }
}
