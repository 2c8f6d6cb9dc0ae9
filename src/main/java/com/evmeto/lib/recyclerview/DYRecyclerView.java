/*
 * A RecyclerView that accepts only DYBaseAdapter adapters; any other adapter makes setAdapter
 * throw IllegalArgumentException. When PatchProxy.proxy reports isSupport, the call returns
 * without setting anything.
 */
package com.evmeto.lib.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.recyclerview.adapter.DYBaseAdapter;

public class DYRecyclerView extends RecyclerView {

    public static PatchRedirect patch$Redirect;

    public DYRecyclerView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public DYRecyclerView(Context context) {
        super(context);
    }

    public DYRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // androidx.recyclerview.widget.RecyclerView
    public void setAdapter(Adapter adapter) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adapter}, this, patch$Redirect, false, 6449, new Class[]{Adapter.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        // null fails the instanceof check too, so the adapter cannot be cleared with
        // setAdapter(null).
        if (adapter instanceof DYBaseAdapter) {
            super.setAdapter(adapter);
        } else {
            throw new IllegalArgumentException("The type of adapter must be 'com.evmeto.lib.recyclerview.adapter.BaseAdapter");
        }
    }
}
