// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk): in-memory, records what the app sends; no server.
package com.tencent.imsdk.ext.message;

/** Identifies a message of a conversation (used for revoke notices). */
public class TIMMessageLocator {
    private final String conversationId;
    private final long seq;
    private final long rand;
    private final long timestamp;
    private final boolean self;

    public TIMMessageLocator(String conversationId, long seq, long rand, long timestamp, boolean self) {
        this.conversationId = conversationId;
        this.seq = seq;
        this.rand = rand;
        this.timestamp = timestamp;
        this.self = self;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getSeq() {
        return seq;
    }

    public long getRand() {
        return rand;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }
}
