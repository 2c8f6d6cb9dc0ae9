/*
 * Measures how far a vertical list has scrolled, in pixels. It adds up the heights of the items
 * above the first visible one, then adds how much of that item is cut off at the top. onMeasure
 * must run first, because it stores the Recycler that getFirstVisibleOffset uses to get views for
 * positions above the visible range. Each measure pass replaces that stored Recycler.
 */
package com.evmeto.tribe.module.publish.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class OffsetLinearLayoutManager extends LinearLayoutManager {
    public static PatchRedirect patchRedirect;

    // Recycler from the last measure pass, used to measure items above the first visible one
    public RecyclerView.Recycler recycler;

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (PatchProxy.proxy(new Object[]{recycler, state, new Integer(widthSpec), new Integer(heightSpec)}, this, patchRedirect, false, 7633, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        // Saved after the parent measure so getFirstVisibleOffset can fetch off-screen item views
        // later; the field stays null until the first measure pass.
        this.recycler = recycler;
    }

    public int getFirstVisibleOffset() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7634, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // Example: top padding 10, two items above of heights 100 and 80 with no margins, and the
        // first visible item's decorated top at -30 gives 10 + 100 + 80 + (0 - (-30)) = 220.
        int offset = getPaddingTop();
        int firstVisiblePos = findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition gives -1 when there are no children, so in that case only
        // the top padding is returned.
        if (firstVisiblePos >= 0 && firstVisiblePos < getItemCount()) {
            View firstVisibleView;
            for (int i = 0; i < firstVisiblePos; i++) {
                View itemView = recycler.getViewForPosition(i);
                if (itemView != null) {
                    // A view just bound by the Recycler may not be measured yet; measuring it
                    // first gives a real height to add.
                    if (itemView.getMeasuredHeight() <= 0)
                        measureChildWithMargins(itemView, 0, 0);
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    offset += lp.topMargin + getDecoratedMeasuredHeight(itemView) + lp.bottomMargin;
                    try {
                        // Hands the temporary view back after its height is read; a failure here
                        // is only printed and the loop goes on to the next position.
                        recycler.recycleView(itemView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            firstVisibleView = findViewByPosition(firstVisiblePos);

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) firstVisibleView.getLayoutParams();
            // The first visible view's decorated top is negative when it is partly scrolled above
            // the top edge, so subtracting it adds the hidden part.
            offset += (lp.topMargin - getDecoratedTop(firstVisibleView));
        }
        return offset;
    }
}
