/*
 * Row data for the title row. It reports Type.TITLE, and its getter is named getText even though
 * it returns the title field.
 */
package com.evmeto.tribe.module.publish.model.view;

import com.evmeto.tribe.module.publish.model.Type;

/**
 * 标题行：title 为初始标题（草稿或已发布内容的标题）。
 */
public class TitleViewModel implements BaseViewModel {
    public String title;

    public TitleViewModel(String title) {
        this.title = title;
    }

    public String getText() {
        return title;
    }

    @Override
    public Type getType() {
        return Type.TITLE;
    }
}
