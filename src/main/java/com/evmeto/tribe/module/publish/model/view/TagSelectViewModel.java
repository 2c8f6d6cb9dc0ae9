/*
 * Row data for the tag row. It holds the initial tags and the current selection, and it reports
 * Type.TAG_SELECT.
 */
package com.evmeto.tribe.module.publish.model.view;

import com.evmeto.tribe.module.publish.bean.PublishTagBean;
import com.evmeto.tribe.module.publish.model.Type;

import java.util.List;

/**
 * 标签行：tags 为初始标签；selectData 为当前选中的标签（起初即 tags，选择后由 TagSelectPresenter 替换）。
 */
public class TagSelectViewModel implements BaseViewModel {
    public List<PublishTagBean> tags;
    public List<PublishTagBean> selectData;

    public TagSelectViewModel(List<PublishTagBean> tags) {
        this.tags = tags;
        // Both fields refer to the same list at first, so an in-place change to that list shows in
        // both until selectData is replaced.
        this.selectData = tags;
    }

    @Override
    public Type getType() {
        return Type.TAG_SELECT;
    }
}
