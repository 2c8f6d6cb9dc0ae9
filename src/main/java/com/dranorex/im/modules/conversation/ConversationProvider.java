/*
 * Holds the conversation rows in its own list, in the order given; ConversationManagerKit gives
 * them sorted newest first. setDataSource copies the given rows in, and a null list leaves it
 * empty.
 */
package com.dranorex.im.modules.conversation;

import com.dranorex.im.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list, newest first.
 */
public class ConversationProvider {

    private final ArrayList<ConversationInfo> dataSource = new ArrayList<>();

    public List<ConversationInfo> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<ConversationInfo> dataSource) {
        this.dataSource.clear();
        if (dataSource != null) {
            this.dataSource.addAll(dataSource);
        }
    }

    public boolean deleteConversation(String id) {
        for (int i = 0; i < dataSource.size(); i++) {
            // Removes only the first row with this id; returns false when none matches.
            if (dataSource.get(i).getId().equals(id)) {
                dataSource.remove(i);
                return true;
            }
        }
        return false;
    }

    public void clear() {
        dataSource.clear();
    }
}
