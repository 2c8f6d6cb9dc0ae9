/*
 * Draws a divider between adjacent RecyclerView items and reserves room for it, leaving nothing
 * after the last item. getItemOffsets adds the divider's intrinsic height below each item in a
 * vertical list, or its intrinsic width to the right of each item in a horizontal one. onDraw
 * paints the drawable into that gap, so both methods must read the same orientation and drawable.
 * A null drawable turns off both drawing and offsets.
 */
package com.evmeto.tribe.module.publish.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 发布页列表分割线：在相邻两项之间画 drawable（默认取系统 listDivider），最后一项之后不画。
 * orientation 取 DividerItemDecoration.VERTICAL（横线，列表纵向）或 HORIZONTAL（竖线）。
 */
public class PublishDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * These equal RecyclerView's own constants, so a LinearLayoutManager orientation can be passed
     * in unchanged.
     */
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private Drawable divider;
    private int orientation;
    /**
     * Reused for every child in onDraw, so drawing allocates no Rect.
     */
    private final Rect bounds = new Rect();

    public PublishDividerItemDecoration(Context context, int orientation) {
        // Reads listDivider from the context's theme; the result may be null, which turns the
        // decoration into a no-op. The TypedArray is recycled as soon as the drawable is read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Any value other than the two constants is rejected at once, both here and in the
        // constructor.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
        this.orientation = orientation;
    }

    public void setDrawable(@NonNull Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider = drawable;
    }

    public Drawable getDrawable() {
        return divider;
    }

    private boolean isLast(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A child also counts as last when there is no adapter or when it has no adapter position,
        // for example while it is being removed, so such a child gets no divider. With 5 items,
        // position 4 is last because 4 >= 5 - 1.
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        c.save();
        int childCount = parent.getChildCount();
        if (orientation == VERTICAL) {
            // A vertical list's dividers span its width inside the left and right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (isLast(child, parent)) {
                    continue;
                }
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // Adding translationY keeps the divider with its item while the item animates. The
                // divider fills the bottom of the decorated bounds, which is the gap that
                // getItemOffsets reserved.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (isLast(child, parent)) {
                    continue;
                }
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // Same as the vertical case, along the x axis: the divider fills the right edge of
                // the decorated bounds, shifted by translationX.
                int right = bounds.right + Math.round(child.getTranslationX());
                int left = right - divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null || isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == VERTICAL) {
            // For example, an intrinsic height of 2 px adds 2 px below every item except the last.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
