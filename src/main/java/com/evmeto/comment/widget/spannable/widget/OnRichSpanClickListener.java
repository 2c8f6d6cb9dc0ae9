/*
 * Has one abstract method, so callers may pass a lambda or a method reference.
 */
package com.evmeto.comment.widget.spannable.widget;

import android.view.View;

import com.evmeto.comment.widget.spannable.bean.RichElement;

/**
 * 富文本片段点击回调，参数为被点击的视图与对应的富文本元素。
 */
public interface OnRichSpanClickListener {

    void onRichSpanClick(View view, RichElement richElement);
}
