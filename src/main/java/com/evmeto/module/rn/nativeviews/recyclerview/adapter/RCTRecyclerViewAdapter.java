/*
 * Keeps React-created item views in a list and serves them to a RecyclerView, which asks for rows
 * by position. The row count comes from setItemCount, not from the list's size. On bind,
 * attachViewToHolder finds the item whose getItemIndex matches the position and moves it into the
 * holder's RecyclableWrapperViewGroup, detaching it from any earlier parent. On recycle, the
 * wrapper is emptied so the item can be attached to another holder later. onCreateViewHolder,
 * onBindViewHolder and onViewRecycled only forward to createRCTViewHolder, attachViewToHolder and
 * recycleViewHolder.
 */
package com.evmeto.module.rn.nativeviews.recyclerview.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.rn.nativeviews.recyclerview.RCTRecyclerItemView;
import com.evmeto.module.rn.nativeviews.recyclerview.view.RCTViewHolder;
import com.evmeto.module.rn.nativeviews.recyclerview.view.RecyclableWrapperViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RCTRecyclerViewAdapter extends RecyclerView.Adapter {
    public static PatchRedirect patchRedirect;
    /**
     * Ordered by the list index passed to addView; binding finds items by each item's
     * getItemIndex, so list order and bound position can differ.
     */
    public final List<RCTRecyclerItemView> items = new ArrayList<>();

    public void addView(RCTRecyclerItemView view, int index) {
        // In every method here, when PatchProxy.proxy reports isSupport, the method returns at
        // once (with the proxy's result where one is expected) and skips its own body.
        if (PatchProxy.proxy(new Object[]{view, new Integer(index)}, this, patchRedirect, false, 3790, new Class[]{RCTRecyclerItemView.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        Log.v("RCTRecyclerViewAdapter", "addView index" + index);
        // Later items shift right; the index must be within 0..size, or ArrayList throws
        // IndexOutOfBoundsException.
        items.add(index, view);
        // Uses the item's own index, not the list index, so the rebind of that position finds this
        // view through findItemByIndex.
        notifyItemChanged(view.getItemIndex());
    }


    public View getViewAt(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 3796, new Class[]{Integer.TYPE}, View.class);
        // Looks up by list index, unlike findItemByIndex, and throws on an index outside the list.
        return result.isSupport ? (View) result.result : items.get(position);
    }

    public RCTRecyclerItemView findItemByIndex(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, patchRedirect, false, 3797, new Class[]{Integer.TYPE}, RCTRecyclerItemView.class);
        if (result.isSupport) {
            return (RCTRecyclerItemView) result.result;
        }
        // Linear scan where the first match wins. For example, with items indexed 0 to 4, position
        // 5 finds nothing and returns null.
        for (int i = 0; i < items.size(); i++) {
            RCTRecyclerItemView item = items.get(i);
            if (item.getItemIndex() == index) {
                return items.get(i);
            }
        }

        return null;
    }

    /**
     * Row count reported to RecyclerView, changed only through setItemCount. Rows with no matching
     * item bind to an empty wrapper.
     */
    public int itemCount = 0;

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public int getViewCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3792, new Class[0], Integer.TYPE);
        return result.isSupport ? ((Integer) result.result).intValue() : items.size();
    }

    public void attachViewToHolder(RCTViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, 3794, new Class[]{RCTViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The cast holds for holders built by createRCTViewHolder, which always wraps a
        // RecyclableWrapperViewGroup.
        RecyclableWrapperViewGroup wrapperViewGroup = (RecyclableWrapperViewGroup) viewHolder.itemView;
        View view = findItemByIndex(position);
        if (view != null) {
            // An Android view can have only one parent, and adding one that already has a parent
            // throws IllegalStateException. So the view is first removed from its old wrapper, and
            // the whole step is skipped when it already sits in this one.
            if (view.getParent() != wrapperViewGroup) {
                if (view.getParent() != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    parent.removeView(view);
                }
                wrapperViewGroup.addView(view, 0);
            }
        }
    }

    public RCTViewHolder createRCTViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 3793, new Class[]{ViewGroup.class, Integer.TYPE}, RCTViewHolder.class);
        // Each holder gets a fresh wrapper that keeps a reference back to this adapter.
        return result.isSupport ? (RCTViewHolder) result.result : new RCTViewHolder(new RecyclableWrapperViewGroup(parent.getContext(), this));
    }

    public void recycleViewHolder(RCTViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, patchRedirect, false, 3795, new Class[]{RCTViewHolder.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onViewRecycled(viewHolder);
        RecyclableWrapperViewGroup viewGroup = (RecyclableWrapperViewGroup) viewHolder.itemView;
        // Emptying the wrapper frees the item view to be reattached elsewhere, and the removal
        // fires the wrapper's onViewRemoved, which drops its layout listener.
        viewGroup.removeAllViews();
    }

    public void removeView2(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, patchRedirect, false, 3791, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A list index, not an item index; get throws when it is out of range.
        RCTRecyclerItemView view = items.get(index);
        if (view != null) {
            items.remove(index);
        }
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 3799, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        attachViewToHolder((RCTViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 3793, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        return result.isSupport ? (RecyclerView.ViewHolder) result.result : createRCTViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 3798, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupport) {
            return;
        }
        recycleViewHolder((RCTViewHolder) holder);
    }
}
