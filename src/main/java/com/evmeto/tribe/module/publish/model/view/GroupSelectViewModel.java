/*
 * Row data for the "publish to group" row. It holds the publish type, whether a group is already
 * filled in, and that group's id and name, and it reports Type.GROUP_SELECT as its view type.
 */
package com.evmeto.tribe.module.publish.model.view;

import com.evmeto.tribe.module.publish.model.Type;

/**
 * 发布到圈子行：groupType 为发布类型（3 为文章），joined 表示是否已带入圈子，gId / gName 为当前圈子。
 */
public class GroupSelectViewModel implements BaseViewModel {
    public int groupType;
    public boolean joined;
    public String gId;
    public String gName;

    public GroupSelectViewModel(boolean joined, String gId, String gName) {
        // The three-argument form sets groupType to 0, which is not the article type.
        this(0, joined, gId, gName);
    }

    public GroupSelectViewModel(int groupType, boolean joined, String gId, String gName) {
        this.groupType = groupType;
        this.joined = joined;
        this.gId = gId;
        this.gName = gName;
    }

    @Override
    public Type getType() {
        return Type.GROUP_SELECT;
    }
}
