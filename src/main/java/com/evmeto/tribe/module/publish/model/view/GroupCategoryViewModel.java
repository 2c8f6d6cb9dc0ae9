/*
 * Row data for the school category row, holding the group id and the category chosen in the draft.
 * It reports Type.UNIVERSITY_CATEGORY, the same view type as PublishCategoryViewModel, so the
 * adapter shows both with the same kind of row.
 */
package com.evmeto.tribe.module.publish.model.view;

import com.evmeto.tribe.module.publish.model.Type;

/**
 * 学校分区行：gid 为学校（圈子）id，categoryId / categoryName 为草稿中选中的分区。
 */
public class GroupCategoryViewModel implements BaseViewModel {
    public String gid;
    public String categoryId;
    public String categoryName;

    public GroupCategoryViewModel(String gid, String categoryId, String categoryName) {
        this.gid = gid;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    @Override
    public Type getType() {
        return Type.UNIVERSITY_CATEGORY;
    }
}
