package com.evmeto.module.rn.nativeviews.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * One item of the native recycler list: a React view group that knows which list position it
 * shows. RCTRecyclerViewAdapter finds items by this index and moves them into the recycled
 * holders.
 */
public class RCTRecyclerItemView extends ViewGroup {
    public static PatchRedirect patchRedirect;

    public int itemIndex;

    public RCTRecyclerItemView(Context context) {
        super(context);
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    /**
     * React lays the children out itself; they keep the frames React gave them.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
