// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk): in-memory, records what the app sends; no server.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps a message only in memory: seq and msgId come from a process-wide counter, rand from a
 * shared Random, and remove() marks it HasDeleted and drops it from its conversation's local
 * store.
 */
public class TIMMessage {
    private static final AtomicLong SEQ = new AtomicLong();
    private static final Random RANDOM = new Random();

    private final List<TIMElem> elements = new ArrayList<>();
    private final long seq = SEQ.incrementAndGet();
    private final long rand = RANDOM.nextInt() & 0xffffffffL;
    private final String msgId = String.valueOf(seq);
    private long timestamp = System.currentTimeMillis() / 1000;
    private String sender = "";
    private boolean self = true;
    private boolean read = true;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMConversation conversation;

    /** Returns 0 on success, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getMsgId() {
        return msgId;
    }

    public long getSeq() {
        return seq;
    }

    public long getRand() {
        return rand;
    }

    public long timestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public boolean setSender(String sender) {
        this.sender = sender == null ? "" : sender;
        return true;
    }

    public boolean isSelf() {
        return self;
    }

    void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isRead() {
        return read;
    }

    void setRead(boolean read) {
        this.read = read;
    }

    public TIMMessageStatus status() {
        return status;
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Deletes the message from its conversation's local store. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        if (conversation != null) {
            conversation.removeLocal(this);
        }
        return true;
    }
}
