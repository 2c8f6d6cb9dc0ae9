/*
 * Row data for the article editor. It holds the initial HTML body as one string in a public field
 * with no getter, and reports Type.RICH_CONTENT_EDITOR.
 */
package com.evmeto.tribe.module.publish.model.view;

import com.evmeto.tribe.module.publish.model.Type;

/**
 * 文章编辑器行：htmlString 为初始正文（HTML）。
 */
public class RichContentEditorViewModel implements BaseViewModel {
    public String htmlString;

    public RichContentEditorViewModel(String htmlString) {
        this.htmlString = htmlString;
    }

    @Override
    public Type getType() {
        return Type.RICH_CONTENT_EDITOR;
    }
}
