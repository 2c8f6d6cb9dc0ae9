/*
 * Implements a generic RecyclerView adapter over a list of V that can add one footer row after the
 * elements. getItemCount and getItemViewType together decide which position is the footer.
 * onBindViewHolder passes every other position's element to a BaseViewHolder. onCreateViewHolder
 * leaves view creation to the subclass's createViewHolder and hands it the shared
 * itemEventListener. setData refreshes the whole list, but setFooterEnabled only stores the flag,
 * so a refresh must follow before the footer change shows.
 */
package com.evmeto.comment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.comment.adapter.viewholder.BaseViewHolder;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.List;

public abstract class BaseAdapter<V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Hot-patch redirect hook
    public static PatchRedirect patchRedirect;
    /**
     * Returned by getItemViewType and passed as viewType to createViewHolder, so subclasses pick
     * the footer or item layout from it.
     */
    public static final int TYPE_FOOTER = 0;
    public static final int TYPE_ITEM = 1;
    public List<V> data;
    public int viewMode;
    public boolean footerEnabled;
    public OnItemEventListener itemEventListener;

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public void setData(List<V> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<V> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        int i = null == data ? 0 : data.size();
        // The footer only counts when there is data
        int footer = null != data && footerEnabled ? 1 : 0;
        return (i + footer);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 elements and the footer on, the count is 4, and only position 3 (3 + 1 == 4) is
        // the footer. A non-null empty list with the footer on yields a single row, the footer.
        return (footerEnabled && position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public void setItemEventListener(OnItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses getAdapterPosition rather than the position argument, and skips the footer, whose
        // index would be past the end of data.
        if (holder instanceof BaseViewHolder && getItemViewType(holder.getAdapterPosition()) != TYPE_FOOTER) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            baseViewHolder.bind(data.get(holder.getAdapterPosition()), holder.getAdapterPosition());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createViewHolder(viewGroup.getContext(), viewGroup, i, itemEventListener);
    }

    public abstract BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, OnItemEventListener itemEventListener);

    public interface OnItemEventListener {
        void onItemEvent(int itemType, int event);
    }
}
