package com.dranorex.im.modules.chat.interfaces;

/**
 * The list view of a chat: told by its IChatProvider when the messages change.
 */
public interface IMessageListAdapter {

    int DATA_CHANGE_TYPE_REFRESH = 0;
    int DATA_CHANGE_TYPE_LOAD = 1;
    int DATA_CHANGE_TYPE_ADD_FRONT = 2;
    int DATA_CHANGE_TYPE_ADD_BACK = 3;
    int DATA_CHANGE_TYPE_UPDATE = 4;
    int DATA_CHANGE_TYPE_DELETE = 5;

    void onDataSourceChanged(IChatProvider provider);

    /**
     * @param type  one of DATA_CHANGE_TYPE_*
     * @param value count or position the change concerns
     */
    void onViewNeedRefresh(int type, int value);
}
