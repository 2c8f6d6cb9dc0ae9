/*
 * Adds nothing to RichClickSpan; its class alone marks a post placeholder's span.
 */
package com.evmeto.comment.widget.spannable.widget;

/**
 * 编辑框中 post 占位文本的高亮片段；SpannableEditText.getContent 按此类型找回占位并换回原始内容。
 */
public class EditPostClickSpan extends RichClickSpan {

    public EditPostClickSpan(int color) {
        super(color);
    }
}
