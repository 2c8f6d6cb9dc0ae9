/*
 * Keeps the open chat's messages in one list, oldest first, so a list index is also the adapter
 * position. Each change goes through notify, which passes a DATA_CHANGE_TYPE and a value to the
 * adapter when one is set. The value is a count for the ADD types, a position for UPDATE and
 * DELETE, and 0 for REFRESH. Messages are matched by id for updates, by SDK rand for revokes and
 * by object for deletes.
 */
package com.dranorex.im.modules.chat.base;

import com.dranorex.im.modules.chat.interfaces.IChatProvider;
import com.dranorex.im.modules.chat.interfaces.IMessageListAdapter;
import com.dranorex.im.modules.message.MessageInfo;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of the open chat, oldest first, and the adapter that shows them.
 */
public class ChatProvider implements IChatProvider {

    private final ArrayList<MessageInfo> dataSource = new ArrayList<>();
    private IMessageListAdapter adapter;

    /**
     * Does nothing; history pages reach this list through insertMessages, called from
     * C2CChatManagerKit.loadChatMessages.
     */
    @Override
    public void loadHistory() {
    }

    @Override
    public void addMessage(MessageInfo info) {
        if (info == null) {
            return;
        }
        dataSource.add(info);
        // ADD_BACK with a count of 1: the new message is the last row.
        notify(IMessageListAdapter.DATA_CHANGE_TYPE_ADD_BACK, 1);
    }

    @Override
    public void remove(int pos) {
        // Out-of-range positions are ignored, and the adapter is not told.
        if (pos < 0 || pos >= dataSource.size()) {
            return;
        }
        dataSource.remove(pos);
        notify(IMessageListAdapter.DATA_CHANGE_TYPE_DELETE, pos);
    }

    @Override
    public boolean hasMessageId(String id) {
        for (MessageInfo info : dataSource) {
            if (info.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clear() {
        dataSource.clear();
        notify(IMessageListAdapter.DATA_CHANGE_TYPE_REFRESH, 0);
    }

    @Override
    public MessageInfo getLastMessage() {
        return dataSource.isEmpty() ? null : dataSource.get(dataSource.size() - 1);
    }

    /** The oldest message shown: history loads continue before it. */
    public MessageInfo getAnchorMessage() {
        return dataSource.isEmpty() ? null : dataSource.get(0);
    }

    @Override
    public boolean deleteMessage(MessageInfo info) {
        int pos = dataSource.indexOf(info);
        if (pos < 0) {
            return false;
        }
        remove(pos);
        return true;
    }

    @Override
    public boolean revokeMessage(TIMMessageLocator locator) {
        if (locator == null) {
            return false;
        }
        for (int i = 0; i < dataSource.size(); i++) {
            MessageInfo info = dataSource.get(i);
            // Matched by the SDK random number of the message; only the first match is marked
            // revoked and refreshed.
            if (info.getTIMMessage() != null && info.getTIMMessage().getRand() == locator.getRand()) {
                info.setStatus(MessageInfo.MSG_STATUS_REVOKE);
                notify(IMessageListAdapter.DATA_CHANGE_TYPE_UPDATE, i);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean updateMessage(MessageInfo info) {
        for (int i = 0; i < dataSource.size(); i++) {
            // The first entry with the same id is replaced by the given object, not merged with
            // it.
            if (dataSource.get(i).getId().equals(info.getId())) {
                dataSource.set(i, info);
                notify(IMessageListAdapter.DATA_CHANGE_TYPE_UPDATE, i);
                return true;
            }
        }
        return false;
    }

    @Override
    public List<MessageInfo> getDataSource() {
        // The live list: changes made through it bypass notify, so the adapter is not told of
        // them.
        return dataSource;
    }

    @Override
    public void setAdapter(IMessageListAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            // A new adapter is told at once so it can read the whole list.
            adapter.onDataSourceChanged(this);
        }
    }

    @Override
    public boolean updateMessages(List<MessageInfo> messages) {
        boolean changed = false;
        for (MessageInfo info : messages) {
            // |= rather than ||, so every message is tried even after one has matched.
            changed |= updateMessage(info);
        }
        return changed;
    }

    @Override
    public boolean appendMessages(List<MessageInfo> messages) {
        return insertMessages(messages, false);
    }

    @Override
    public boolean insertMessages(List<MessageInfo> messages, boolean front) {
        // Nothing to insert: returns false and sends no notification.
        if (messages == null || messages.isEmpty()) {
            return false;
        }
        if (front) {
            // Older history goes in front: a page of 20 shifts the existing rows down by 20, and
            // the adapter gets ADD_FRONT with 20.
            dataSource.addAll(0, messages);
            notify(IMessageListAdapter.DATA_CHANGE_TYPE_ADD_FRONT, messages.size());
        } else {
            dataSource.addAll(messages);
            notify(IMessageListAdapter.DATA_CHANGE_TYPE_ADD_BACK, messages.size());
        }
        return true;
    }

    @Override
    public boolean prependMessages(List<MessageInfo> messages) {
        return insertMessages(messages, true);
    }

    @Override
    public void onMessageReceipt(TIMMessageReceipt timMessageReceipt) {
        // Every own message sent at or before the receipt's timestamp is marked read: a timestamp
        // of 1000 marks own messages with a time of 1000 or less. A null receipt uses 0.
        long time = timMessageReceipt == null ? 0 : timMessageReceipt.getTimestamp();
        for (MessageInfo info : dataSource) {
            if (info.isSelf() && info.getMsgTime() <= time) {
                info.setRead(true);
            }
        }
        // REFRESH because any number of rows may have changed.
        notify(IMessageListAdapter.DATA_CHANGE_TYPE_REFRESH, 0);
    }

    @Override
    public boolean isMessageSent(MessageInfo info) {
        return info != null && info.getStatus() == MessageInfo.MSG_STATUS_SEND_SUCCESS;
    }

    private void notify(int type, int value) {
        if (adapter != null) {
            adapter.onViewNeedRefresh(type, value);
        }
    }
}
