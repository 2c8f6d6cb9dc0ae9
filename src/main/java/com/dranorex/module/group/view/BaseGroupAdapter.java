/*
 * Holds the context and item list shared by group-feed RecyclerView adapters and provides item
 * access, counting, and bulk add and clear. It also routes item clicks to a single registered
 * listener. Subclasses supply view types, holders and binding, and attach AdapterItemClickListener
 * instances to their views. Each instance carries the position and holder it was built with and
 * forwards clicks to the listener that setOnItemClickListener last stored, doing nothing while
 * none is set.
 */
package com.dranorex.module.group.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.List;

/**
 * DESC：群组的基类adapter
 */
public abstract class BaseGroupAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    public static PatchRedirect patchRedirect;

    public Context context;

    public List<T> data;

    /**
     * Shared view-type codes for subclasses' getItemViewType; GroupFeedAdapter returns only 1, 2
     * and 3.
     */
    public static final int ITEM_TYPE_1 = 1, ITEM_TYPE_2 = 2, ITEM_TYPE_3 = 3, ITEM_TYPE_4 = 4, ITEM_TYPE_5 = 5, ITEM_TYPE_6 = 6;

    public BaseGroupAdapter(Context mContext, List<T> mData) {
        this.context = mContext;
        this.data = mData;
    }


    /**
     * Appends in place without notifying observers, so the caller must trigger a refresh; a null
     * list or null data throws NullPointerException.
     */
    public void addData(List<T> list) {
        data.addAll(list);
    }

    /**
     * Empties the list in place, also without any notify call.
     */
    public void clear() {
        data.clear();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    /**
     * Returns null only when the list itself is null; a position outside the list still throws
     * from List.get.
     */
    public T getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    /**
     * The position is captured when the listener is built during binding, so the click reports
     * that bound position, not the holder's current adapter position.
     */
    public class AdapterItemClickListener implements View.OnClickListener {

        public static PatchRedirect patchRedirect;

        public int position;

        public RecyclerView.ViewHolder holder;

        public AdapterItemClickListener(int mPosition, RecyclerView.ViewHolder mHolder) {
            this.position = mPosition;
            this.holder = mHolder;
        }

        @Override
        public void onClick(View v) {
            // When the patch proxy reports isSupport, its handling replaces this method body.
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4214, new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            // The listener is read at click time through the static accessor, so one set after
            // binding still receives clicks.
            if (BaseGroupAdapter.getItemClickListener(BaseGroupAdapter.this) != null) {
                BaseGroupAdapter.getItemClickListener(BaseGroupAdapter.this).onItemClick(position, v, holder);
            }
        }
    }

    /**
     * Only one listener is kept; each call to setOnItemClickListener replaces it, and passing null
     * disables click forwarding.
     */
    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static OnItemClickListener getItemClickListener(BaseGroupAdapter adapter) {
        return adapter.itemClickListener;
    }

    public interface OnItemClickListener {

        static PatchRedirect patchRedirect = null;

        void onItemClick(int position, View view, RecyclerView.ViewHolder holder);
    }

}
