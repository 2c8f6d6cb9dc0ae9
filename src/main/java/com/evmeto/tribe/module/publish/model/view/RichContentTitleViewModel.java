/*
 * Row data for the article title. It holds the initial title in a public field with no getter, and
 * reports Type.RICH_CONTENT_TITLE.
 */
package com.evmeto.tribe.module.publish.model.view;

import com.evmeto.tribe.module.publish.model.Type;

/**
 * 文章标题行：title 为初始标题。
 */
public class RichContentTitleViewModel implements BaseViewModel {
    public String title;

    public RichContentTitleViewModel(String title) {
        this.title = title;
    }

    @Override
    public Type getType() {
        return Type.RICH_CONTENT_TITLE;
    }
}
