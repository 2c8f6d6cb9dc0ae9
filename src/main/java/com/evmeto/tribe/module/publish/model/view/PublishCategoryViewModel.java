/*
 * Row data for the category picker. It keeps the page's list reference rather than a copy, so
 * categories added to that list later show through getCategories. It reports
 * Type.UNIVERSITY_CATEGORY, the same view type as GroupCategoryViewModel.
 */
package com.evmeto.tribe.module.publish.model.view;

import com.evmeto.tribe.module.publish.model.GroupCategoryBean;
import com.evmeto.tribe.module.publish.model.Type;

import java.util.List;

/**
 * 学校分区选择行：categories 为可选分区（列表实例由发布页持有，异步加载后原地追加），nid 为默认选中分区。
 */
public class PublishCategoryViewModel implements BaseViewModel {
    private List<GroupCategoryBean> categories;
    private String nid;

    public PublishCategoryViewModel(List<GroupCategoryBean> categories, String nid) {
        this.categories = categories;
        this.nid = nid;
    }

    public List<GroupCategoryBean> getCategories() {
        return categories;
    }

    public String getNid() {
        return nid;
    }

    @Override
    public Type getType() {
        return Type.UNIVERSITY_CATEGORY;
    }
}
