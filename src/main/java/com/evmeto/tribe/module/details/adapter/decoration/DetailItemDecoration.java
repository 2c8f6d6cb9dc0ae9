/*
 * An item decoration that pads every RecyclerView item by 6 pixels on each of its four sides,
 * whatever the item's view or position. The four spacing values passed to the constructor are kept
 * in public fields.
 */
package com.evmeto.tribe.module.details.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class DetailItemDecoration extends RecyclerView.ItemDecoration{
    public static PatchRedirect patchRedirect;
    public int spaceLeft;
    public int spaceTop = 0;
    public int spaceRight = 0;
    public int spaceBottom = 0;

    public DetailItemDecoration(int spaceLeft, int spaceTop, int spaceRight, int spaceBottom) {
        this.spaceLeft = spaceLeft;
        this.spaceTop = spaceTop;
        this.spaceRight = spaceRight;
        this.spaceBottom = spaceBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 4232, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, void.class).isSupport) {
            return;
        }
        // Offsets are in pixels, so two neighbouring items end up 12 pixels apart (6 from each
        // item).
        outRect.set(6, 6, 6, 6);
    }
}
