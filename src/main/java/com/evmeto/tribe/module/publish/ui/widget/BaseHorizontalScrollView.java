/*
 * Horizontal scroller that reports every scroll change to one optional listener, adding the scroll
 * range and a position clamped into it.
 */
package com.evmeto.tribe.module.publish.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 带滚动回调的横向滚动视图（选封面时的帧条）：每次滚动位置变化都回调 onScroll，
 * 参数为当前 scrollX、最大可滚动距离 maxScrollX、限定在 [0, maxScrollX] 内的 scrollX 以及当前 scrollY。
 */
public class BaseHorizontalScrollView extends HorizontalScrollView {

    private onScrollListener scrollListener;

    public interface onScrollListener {
        void onScroll(int scrollX, int maxScrollX, int clampedX, int clampedY);
    }

    public BaseHorizontalScrollView(Context context) {
        super(context);
    }

    public BaseHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(onScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Content width minus the padded view width, never negative. A 1200 px child in a 400 px view
     * with 20 px padding on each side gives 1200 − 360 = 840; no child, or a narrower one, gives
     * 0.
     */
    public int getMaxScrollX() {
        if (getChildCount() == 0) {
            return 0;
        }
        int content = getChildAt(0).getWidth();
        int visible = getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, content - visible);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // clampedX hides overscroll: a scrollX of −30 reports 0, and 900 with a max of 840 reports
        // 840.
        if (scrollListener != null) {
            int max = getMaxScrollX();
            scrollListener.onScroll(l, max, Math.max(0, Math.min(l, max)), t);
        }
    }
}
