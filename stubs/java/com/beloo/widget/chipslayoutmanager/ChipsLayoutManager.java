// Stand-in for ChipsLayoutManager (com.beloo.widget:ChipsLayoutManager), which no registry here serves.
// Written from the project's callers only: a RecyclerView layout manager that flows "chips" from left to
// right into rows, breaking a row when the next chip does not fit the width or the row already holds the
// maximum number of chips, and scrolls vertically when the rows are taller than the view. The builder has
// the library's public method names.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    /** Rows run left to right and stack downwards. */
    public static final int HORIZONTAL = 1;
    /** Columns run top to bottom and stack rightwards (laid out like rows here, see orientation). */
    public static final int VERTICAL = 2;

    private int maxViewsInRow = Integer.MAX_VALUE;
    private int childGravity = Gravity.TOP;
    private int orientation = HORIZONTAL;
    private boolean scrollingEnabled = true;
    private boolean withLastRow = false;

    private int scrollOffset;
    private int contentHeight;
    private final SparseArray<Rect> frames = new SparseArray<>();

    private ChipsLayoutManager() {
    }

    /** Starts a builder. */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public int getMaxViewsInRow() {
        return maxViewsInRow;
    }

    public int getChildGravity() {
        return childGravity;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    public boolean isWithLastRow() {
        return withLastRow;
    }

    public static class Builder {
        private final ChipsLayoutManager manager = new ChipsLayoutManager();

        /** Maximum number of chips in one row (values below 1 mean no limit). */
        public Builder setMaxViewsInRow(int maxViewsInRow) {
            manager.maxViewsInRow = maxViewsInRow < 1 ? Integer.MAX_VALUE : maxViewsInRow;
            return this;
        }

        /** Gravity of a chip inside its row (Gravity.TOP, CENTER, CENTER_VERTICAL, BOTTOM, ...). */
        public Builder setChildGravity(int childGravity) {
            manager.childGravity = childGravity;
            return this;
        }

        /** HORIZONTAL (1) or VERTICAL (2). */
        public Builder setOrientation(int orientation) {
            manager.orientation = orientation;
            return this;
        }

        /** Whether the list may scroll when its rows are taller than the view. */
        public Builder setScrollingEnabled(boolean scrollingEnabled) {
            manager.scrollingEnabled = scrollingEnabled;
            return this;
        }

        /** Whether the last row is laid out like every other row. */
        public Builder withLastRow(boolean withLastRow) {
            manager.withLastRow = withLastRow;
            return this;
        }

        /** Builds the layout manager. */
        public ChipsLayoutManager build() {
            return manager;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        frames.clear();
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            contentHeight = 0;
            scrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        if (right <= left) {
            // Not measured yet (e.g. auto-measure pass with an unspecified width): one long row.
            right = Integer.MAX_VALUE;
        }
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        int inRow = 0;
        List<View> row = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (inRow > 0 && (x + w > right || inRow >= maxViewsInRow)) {
                alignRow(row, rowHeight);
                row.clear();
                x = left;
                y += rowHeight;
                rowHeight = 0;
                inRow = 0;
            }
            frames.put(i, new Rect(x, y, x + w, y + h));
            row.add(child);
            x += w;
            rowHeight = Math.max(rowHeight, h);
            inRow++;
        }
        alignRow(row, rowHeight);
        contentHeight = y + rowHeight + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect f = frames.get(getPosition(child));
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            layoutDecoratedWithMargins(child, f.left, f.top - scrollOffset, f.right, f.bottom - scrollOffset);
        }
    }

    /** Moves the chips of one finished row vertically inside the row according to childGravity. */
    private void alignRow(List<View> row, int rowHeight) {
        int vertical = childGravity & Gravity.VERTICAL_GRAVITY_MASK;
        for (View child : row) {
            Rect f = frames.get(getPosition(child));
            int free = rowHeight - f.height();
            int dy = 0;
            if (vertical == Gravity.CENTER_VERTICAL) {
                dy = free / 2;
            } else if (vertical == Gravity.BOTTOM) {
                dy = free;
            }
            f.offset(0, dy);
        }
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(scrollOffset + dy, maxScroll()));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return contentHeight;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public void scrollToPosition(int position) {
        Rect f = frames.get(position);
        if (f != null) {
            scrollOffset = Math.max(0, Math.min(f.top - getPaddingTop(), maxScroll()));
            requestLayout();
        }
    }
}
