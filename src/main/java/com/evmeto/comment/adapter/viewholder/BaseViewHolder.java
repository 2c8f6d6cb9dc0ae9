/*
 * Provides a shared base for the adapter's view holders. The constructor inflates the row layout,
 * bind forwards to the subclass's bindData, and isDoubleClick filters rapid repeat clicks.
 * initClickListener must run before any click reaches onClick.
 */
package com.evmeto.comment.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.comment.R;
import com.evmeto.comment.adapter.BaseAdapter;
import com.evmeto.lib.huskar.base.PatchRedirect;

public abstract class BaseViewHolder<V> extends RecyclerView.ViewHolder implements View.OnClickListener {
    // Hot-patch redirect hook
    public static PatchRedirect patchRedirect;
    public static final int DEFAULT_LIMIT = 100;
    public static final int STATE_NORMAL = 1;
    public long lastClickTime;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId, BaseAdapter.OnItemEventListener itemEventListener) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the root view gets suitable layout params.
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * 防快速点击，连续仅相应一次点击事件
     */
    public boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        // The window is 100 * 8 = 800 ms. lastClickTime starts at 0, so the first click passes and
        // is recorded. A click 300 ms later returns true and leaves lastClickTime unchanged, so
        // the window keeps counting from the last accepted click.
        if (0 < timeInterval && timeInterval < DEFAULT_LIMIT * 8) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public void bind(V data, int position) {
        bindData(data, position);
    }

    public abstract void bindData(V data, int position);

    public void initClickListener() {
        itemView.setBackgroundResource(R.drawable.ripple_view_bg);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
}
