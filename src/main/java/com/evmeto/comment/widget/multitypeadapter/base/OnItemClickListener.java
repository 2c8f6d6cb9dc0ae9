/*
 * Whole-row callbacks that MultiTypeAdapter.bindItem installs on each row's itemView;
 * onItemLongClick's result tells the view whether the press was consumed.
 */
package com.evmeto.comment.widget.multitypeadapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface OnItemClickListener<T> {

    public static PatchRedirect $PatchRedirect = null;

    void onItemClick(View view, RecyclerView.ViewHolder holder, T item, int position);

    boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T item, int position);
}
