/*
 * Callbacks for clicks on row child views registered through ViewHolder.registerClickableView;
 * there the int is the holder's layout position at click time.
 */
package com.evmeto.comment.widget.multitypeadapter.base;

import android.view.View;

import com.evmeto.comment.widget.multitypeadapter.MultiTypeAdapter;
import com.evmeto.lib.huskar.base.PatchRedirect;

public interface OnItemChildClickListener<T> {
    public static PatchRedirect $PatchRedirect = null;

    void onItemChildClick(MultiTypeAdapter multiTypeAdapter, View view, int i);

    boolean onItemChildLongClick(MultiTypeAdapter multiTypeAdapter, View view, int i);
}
