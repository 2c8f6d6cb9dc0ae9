/*
 * Puts a fixed set of header views ahead of the rows of a wrapped BaseGroupAdapter. The first N
 * positions, where N is the size of fixedViews, get view types of 10000 plus their index and are
 * served by an unbound FixViewHolder. Every later position is shifted down by N and handed to the
 * wrapped adapter. Each method first asks PatchProxy and returns its result instead whenever it
 * reports support.
 */
package com.dranorex.module.group.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.dranorex.api.group.bean.VideoInfoBean;

import java.util.Map;

public class GroupFeedProxyAdapter extends RecyclerView.Adapter {

    public static PatchRedirect patchRedirect;

    public BaseGroupAdapter groupAdapter;

    /**
     * Header views keyed by the view type they are served under. onCreateViewHolder looks them up
     * by view type, so the header at index i must be stored under 10000 + i. A null map means
     * there are no headers.
     */
    public Map<Integer, View> fixedViews;

    public GroupFeedProxyAdapter(BaseGroupAdapter groupAdapter, Map<Integer, View> fixedViews) {
        this.groupAdapter = groupAdapter;
        this.fixedViews = fixedViews;
    }

    public BaseGroupAdapter getGroupAdapter() {
        return groupAdapter;
    }

    /**
     * The position goes unchanged to the wrapped adapter's getItem, so it indexes that adapter's
     * items rather than this adapter's combined list. An item that is not a DetailInfoBean yields
     * null.
     */
    public VideoInfoBean getVideoInfo(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4567, new Class[]{Integer.TYPE}, VideoInfoBean.class);
        if (proxy.isSupport) {
            return (VideoInfoBean) proxy.result;
        }
        Object item = groupAdapter.getItem(position);
        if (item instanceof DetailInfoBean) {
            return ((DetailInfoBean) item).videoInfo;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4566, new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        // Headers plus wrapped rows; for example, 2 headers and 10 items give 12.
        return (fixedViews != null ? fixedViews.size() : 0) + groupAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4565, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        // Fixed views get view types from 10000 upward
        if (position < (fixedViews != null ? fixedViews.size() : 0)) {
            return position + 10000;
        }
        // With 2 headers, position 5 asks the wrapped adapter for the type of its item 3. Its
        // types must stay below 10000, or onCreateViewHolder treats them as header types.
        return groupAdapter.getItemViewType(position - (fixedViews != null ? fixedViews.size() : 0));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 4564, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Header holders already hold their finished view, so nothing is bound. Other holders are
        // bound with the position shifted past the headers.
        if (holder instanceof FixViewHolder) {
            return;
        }
        groupAdapter.onBindViewHolder(holder, position - (fixedViews != null ? fixedViews.size() : 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 4563, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxy.isSupport) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        // Types below 10000 belong to the wrapped adapter; any other type is used as the key into
        // fixedViews.
        if (viewType < 10000) {
            return groupAdapter.onCreateViewHolder(parent, viewType);
        } else {
            View view = fixedViews.get(viewType);
            return new FixViewHolder(view);
        }
    }

    public static class FixViewHolder extends RecyclerView.ViewHolder {

        public static PatchRedirect patchRedirect;

        public FixViewHolder(View itemView) {
            super(itemView);
        }
    }

}
