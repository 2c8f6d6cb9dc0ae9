/*
 * Holds the span under the finger in pressedSpan for one gesture. DOWN records and selects it, and
 * MOVE keeps consuming while a span is held. UP clicks only if the finger is still on that same
 * span, and UP or CANCEL clears both the field and the selection. findSpan turns touch coordinates
 * into a text offset through the TextView's Layout.
 */
package com.evmeto.comment.widget.spannable.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 让 TextView 中的 ClickableSpan（@用户、链接等）可被点击，而不给 TextView 设置 MovementMethod：
 * 按下时若落在某个 span 上则选中它并消费事件，抬起时仍在同一 span 上就调用其 onClick。
 * 没有落在 span 上的触摸不消费，交给 TextView 自身（如整行点击）。
 */
public class ClickableTextViewMentionLinkOnTouchListener implements View.OnTouchListener {

    private ClickableSpan pressedSpan;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView)) {
            return false;
        }
        TextView textView = (TextView) v;
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return false;
        }
        Spanned spanned = (Spanned) text;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(textView, spanned, event);
            if (pressedSpan != null) {
                if (spanned instanceof Spannable) {
                    // Selection needs mutable text, so a plain Spanned gets no highlight but is
                    // still clickable.
                    Selection.setSelection((Spannable) spanned, spanned.getSpanStart(pressedSpan), spanned.getSpanEnd(pressedSpan));
                }
                return true;
            }
            return false;
        } else if (action == MotionEvent.ACTION_UP) {
            ClickableSpan span = findSpan(textView, spanned, event);
            ClickableSpan pressed = pressedSpan;
            // Reset before onClick so the next gesture starts clean even if the click throws.
            pressedSpan = null;
            if (spanned instanceof Spannable) {
                Selection.removeSelection((Spannable) spanned);
            }
            if (pressed != null && span == pressed) {
                pressed.onClick(textView);
                return true;
            }
            // Lifting off the pressed span still consumes UP, so the TextView doesn't take it as
            // its own click.
            return pressed != null;
        } else if (action == MotionEvent.ACTION_MOVE) {
            return pressedSpan != null;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            boolean had = pressedSpan != null;
            pressedSpan = null;
            if (spanned instanceof Spannable) {
                Selection.removeSelection((Spannable) spanned);
            }
            return had;
        }
        return false;
    }

    private ClickableSpan findSpan(TextView textView, Spanned spanned, MotionEvent event) {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return null;
        }
        // Moves from view to layout coordinates; total padding includes compound drawables, and
        // the scroll is added back.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        if (y < 0 || y > layout.getHeight()) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // Rejects the space beside a line's text, where getOffsetForHorizontal would otherwise
        // snap to the nearest character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        // An empty range also matches spans touching the offset, e.g. offset 5 returns both [0,5)
        // and [5,9).
        ClickableSpan[] spans = spanned.getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return null;
        }
        // At the boundary between two spans prefer the one that starts at the offset's left.
        for (ClickableSpan span : spans) {
            if (spanned.getSpanStart(span) <= offset && offset < spanned.getSpanEnd(span)) {
                return span;
            }
        }
        // Reached only when no span contains the offset, such as at the very end of a span.
        return spans[0];
    }
}
