/*
 * Declares what a chat data source must offer: loading history, adding, removing, updating and
 * looking up MessageInfo entries, exposing them as a list, attaching a message list adapter, and
 * handling message receipts.
 */
package com.dranorex.im.modules.chat.interfaces;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;
import com.dranorex.im.modules.message.MessageInfo;

import java.util.List;

/**
 * 聊天逻辑处理接口
 */

public interface IChatProvider {
    /**
     * Interface fields are implicitly public, static and final, so this stays null for every
     * implementation.
     */
    public static PatchRedirect patchRedirect = null;

    void loadHistory();

    void addMessage(MessageInfo info);

    void remove(int pos);

    boolean hasMessageId(String id);

    void clear();

    MessageInfo getLastMessage();

    /**
     * Each boolean-returning change here and below reports its outcome to the caller.
     */
    boolean deleteMessage(MessageInfo info);

    boolean revokeMessage(TIMMessageLocator locator);

    boolean updateMessage(MessageInfo info);

    List<MessageInfo> getDataSource();

    void setAdapter(IMessageListAdapter adapter);

    boolean updateMessages(List<MessageInfo> messages);

    boolean appendMessages(List<MessageInfo> messages);

    boolean insertMessages(List<MessageInfo> messages, boolean front);

    boolean prependMessages(List<MessageInfo> messages);

    /**
     * Takes receipts as the TIMMessageReceipt type from the Tencent IM SDK.
     */
    void onMessageReceipt(TIMMessageReceipt timMessageReceipt);

    boolean isMessageSent(MessageInfo info);
}
