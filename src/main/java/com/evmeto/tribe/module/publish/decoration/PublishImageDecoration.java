/*
 * Gives each item in a RecyclerView the same padding on all four sides, half of a 12dp gap. Two
 * neighbouring items therefore end up a full 12dp apart; on a screen where 12dp is 36px, each side
 * gets 18px.
 */
package com.evmeto.tribe.module.publish.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYDensityUtils;

public class PublishImageDecoration extends RecyclerView.ItemDecoration {
    public static PatchRedirect patchRedirect;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // When PatchProxy reports support, the method returns before touching outRect, so the item
        // keeps whatever offsets it already had.
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 8347, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupport) {
            return;
        }
        int space = DYDensityUtils.dp2px(12.0f);
        int side = DYDensityUtils.dp2px(12.0f) / 2;
        int topBottom = space / 2;
        outRect.set(side, topBottom, side, topBottom);
    }
}
