/*
 * Serializable description of the chat to open: the peer id that C2CChatManagerKit uses to find
 * the SDK conversation and to match incoming messages, a display name, and the conversation type.
 * Fields start as empty strings and C2C, so they hold null only after a setter puts one there.
 */
package com.dranorex.im.modules.chat.base;

import com.tencent.imsdk.TIMConversationType;

import java.io.Serializable;

/**
 * The chat being shown: the peer's id (the conversation id), its title and type.
 */
public class ChatInfo implements Serializable {

    private String id = "";
    private String chatName = "";
    private TIMConversationType type = TIMConversationType.C2C;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }
}
