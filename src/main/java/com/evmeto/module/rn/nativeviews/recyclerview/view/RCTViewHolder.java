/*
 * Holds no state of its own; the adapter builds it around a RecyclableWrapperViewGroup and casts
 * itemView back to that type when binding and recycling.
 */
package com.evmeto.module.rn.nativeviews.recyclerview.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class RCTViewHolder extends RecyclerView.ViewHolder {
    public static PatchRedirect patchRedirect;

    public RCTViewHolder(View itemView) {
        super(itemView);

    }
}
