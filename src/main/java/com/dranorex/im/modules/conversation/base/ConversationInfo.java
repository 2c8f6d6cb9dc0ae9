/*
 * Serializable row data for one conversation. compareTo orders rows by last message time, newest
 * first. lastMessage is transient, so it is null after the object is serialized and read back.
 */
package com.dranorex.im.modules.conversation.base;

import com.dranorex.im.modules.message.MessageInfo;

import java.io.Serializable;

/**
 * One row of the conversation list: peer id, title and avatar, unread count and the latest
 * message with its time (seconds).
 */
public class ConversationInfo implements Serializable, Comparable<ConversationInfo> {

    private String id = "";
    private String title = "";
    private String iconUrl = "";
    private int unRead;
    private boolean group;
    private long lastMessageTime;
    private transient MessageInfo lastMessage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageInfo lastMessage) {
        this.lastMessage = lastMessage;
    }

    /** Newest first. */
    @Override
    public int compareTo(ConversationInfo other) {
        // The arguments are reversed for descending order: for times 200 and 100, the 200 row
        // compares as smaller and sorts first. Equal times compare as 0.
        return Long.compare(other.lastMessageTime, lastMessageTime);
    }
}
