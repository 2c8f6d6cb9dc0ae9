// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk): in-memory, records what the app sends; no server.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;

/** Read receipt of a conversation up to a time. */
public class TIMMessageReceipt {
    private final TIMConversation conversation;
    private final long timestamp;

    public TIMMessageReceipt(TIMConversation conversation, long timestamp) {
        this.conversation = conversation;
        this.timestamp = timestamp;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
