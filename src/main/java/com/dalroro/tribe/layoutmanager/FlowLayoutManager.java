package com.dalroro.tribe.layoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out left to right and wraps to a new row when an item no longer fits the width
 * (a "flow" of labels or avatars). Item decorations add to each item's size. Rows past the line
 * limit are not laid out; the height follows the rows that are shown, so the list is used inside
 * wrap_content containers and does not scroll.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /** Rows wrap without limit. */
    public static final int MODE_FLOW = 0;
    /** Everything stays on one row: items that do not fit are left out. */
    public static final int MODE_SINGLE_LINE = 1;

    private int maxLines = Integer.MAX_VALUE;
    private int mode = MODE_FLOW;
    private int totalHeight;

    public FlowLayoutManager() {
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines <= 0 ? Integer.MAX_VALUE : maxLines;
        requestLayout();
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    private int lineLimit() {
        return mode == MODE_SINGLE_LINE ? 1 : maxLines;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        totalHeight = 0;
        if (getItemCount() == 0 || state.isPreLayout()) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        int limit = lineLimit();
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (x + w > right && x > left) {
                if (lines >= limit) {
                    removeAndRecycleView(child, recycler);
                    break;
                }
                lines++;
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        totalHeight = y + lineHeight + getPaddingBottom();
    }

    /** Height taken by the rows laid out last time. */
    public int getTotalHeight() {
        return totalHeight;
    }
}
