/*
 * Holds one chat message for display: the SDK message, its id, sender, type and status codes,
 * read, self and group flags, a time and, for pictures, a local path and uri. MessageInfoUtil
 * fills it from a new outgoing SDK message or from a received one. The setters do not check that a
 * code is one of the constants below.
 */
package com.dranorex.im.modules.message;

import android.net.Uri;

import com.tencent.imsdk.TIMMessage;

/**
 * One chat message as the IM module shows it: the SDK message plus id, sender, time, send status
 * and, for images, the local file.
 */
public class MessageInfo {

    /**
     * Type codes MessageInfoUtil sets from the message's first element. Anything that is neither
     * text nor image gets the custom code.
     */
    public static final int MSG_TYPE_TEXT = 0x00;
    public static final int MSG_TYPE_IMAGE = 0x20;
    public static final int MSG_TYPE_CUSTOM = 0x80;

    /**
     * Status codes. MessageInfoUtil.toStatus maps the SDK's message states onto these.
     */
    public static final int MSG_STATUS_SENDING = 1;
    public static final int MSG_STATUS_SEND_SUCCESS = 2;
    public static final int MSG_STATUS_SEND_FAIL = 3;
    public static final int MSG_STATUS_DELETE = 274;
    public static final int MSG_STATUS_REVOKE = 275;

    /**
     * Id and sender start as empty strings, so their getters return null only if a caller sets
     * null.
     */
    private String id = "";
    private String fromUser = "";
    private int msgType;
    /**
     * A new instance counts as still sending until a status is set.
     */
    private int status = MSG_STATUS_SENDING;
    private boolean self;
    private boolean read;
    private boolean group;
    /**
     * Filled only for images. A received image gets a path but no uri.
     */
    private String dataPath = "";
    private Uri dataUri;
    /**
     * Display text: the message text for text messages, or a fixed placeholder for images and
     * custom messages.
     */
    private Object extra;
    private long msgTime;
    private TIMMessage timMessage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public Uri getDataUri() {
        return dataUri;
    }

    public void setDataUri(Uri dataUri) {
        this.dataUri = dataUri;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /** Seconds since the epoch, as the SDK stamps messages. */
    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public void setTIMMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    @Override
    public String toString() {
        // Leaves out the group flag, the path, the uri, the extra text and the SDK message.
        return "MessageInfo{id='" + id + "', fromUser='" + fromUser + "', msgType=" + msgType + ", status=" + status
                + ", self=" + self + ", read=" + read + ", msgTime=" + msgTime + "}";
    }
}
