/*
 * An item decoration that reserves space after each item in getItemOffsets and paints a divider
 * drawable into it in onDraw: below rows for VERTICAL and right of columns for HORIZONTAL. Both
 * steps ask hasDivider, so the last adapter item gets neither space nor divider unless
 * drawLastDivider is set. The drawable comes from the theme's listDivider unless setDrawable
 * replaces it, and its intrinsic height or width sets both the offset and the painted size.
 */
package com.dalroro.tribe.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Divider between list rows (or columns). Like the platform divider, but the divider after the
 * last item is drawn only when drawLastDivider is true.
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {
    public static PatchRedirect patchRedirect;

    /**
     * setOrientation rejects any other value.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public Drawable divider;
    public int orientation;
    public boolean drawLastDivider;
    /**
     * Reused for every child on every frame instead of allocating.
     */
    public final Rect bounds = new Rect();

    public CustomDecoration(Context context, int orientation, boolean drawLastDivider) {
        // With a null context the divider stays null, so nothing is drawn and offsets are zero
        // until setDrawable.
        if (context != null) {
            TypedArray a = context.obtainStyledAttributes(ATTRS);
            divider = a.getDrawable(0);
            a.recycle();
        }
        setOrientation(orientation);
        this.drawLastDivider = drawLastDivider;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    public void setDrawable(@NonNull Drawable drawable) {
        divider = drawable;
    }

    /**
     * With 5 items and drawLastDivider false, positions 0 to 3 get a divider and 4 does not; a
     * child with NO_POSITION, or no adapter, gets none.
     */
    private boolean hasDivider(View child, RecyclerView parent) {
        if (drawLastDivider) {
            return true;
        }
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Needs a layout manager and a drawable, or nothing is drawn.
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int left;
        int right;
        // With clipToPadding, dividers span only the padded area and are clipped to it; otherwise
        // they span the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // Decorated bounds include the bottom offset, so the divider fills exactly the space
            // that getItemOffsets reserved; adding translationY makes it follow item animations.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int bottom = bounds.bottom + Math.round(child.getTranslationY());
            int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        // Restores the clip set above.
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int top;
        int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // Not null here, because onDraw returned early without a layout manager.
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            lm.getDecoratedBoundsWithMargins(child, bounds);
            // Same placement as the vertical case, on the x axis at the decorated right edge.
            int right = bounds.right + Math.round(child.getTranslationX());
            int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Zero offsets leave no gap where no divider is drawn.
        if (divider == null || !hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == VERTICAL) {
            // An intrinsic height of 2 makes each row's decorated bounds 2 px taller at the
            // bottom.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
