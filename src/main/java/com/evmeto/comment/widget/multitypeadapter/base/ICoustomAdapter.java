/*
 * Declares the attach callback MultiTypeAdapter implements to tell an item's binder that its row
 * view was attached.
 */
package com.evmeto.comment.widget.multitypeadapter.base;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ICoustomAdapter {

    public static PatchRedirect $PatchRedirect = null;
    void dispatchViewAttached(RecyclerView.ViewHolder holder, int position);
}
