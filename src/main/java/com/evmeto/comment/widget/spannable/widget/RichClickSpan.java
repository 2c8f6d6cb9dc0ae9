package com.evmeto.comment.widget.spannable.widget;

/**
 * 富文本中可点击的高亮片段（@用户、#话题#、链接、图片等）：按给定颜色绘制、无下划线；点击行为由子类覆盖 onClick。
 */
public class RichClickSpan extends TextViewClickableSpan {
    /**
     * In SpannableEditText, the stored value (link, image, post, feed or group markup) behind the
     * placeholder this span covers; null for any other span.
     */
    public String value;

    public RichClickSpan(int color) {
        super(color);
    }
}
