/*
 * Wraps one inflated row for the adapter. It caches child views by id, offers chainable setters
 * that look a view up and change it, and reports clicks on registered child views to the adapter's
 * child click listener. getView fills its cache on the first lookup of an id, so later setters on
 * that id skip findViewById. Each setter returns this, so calls chain, as in holder.setText(a,
 * s).setVisible(b, false). The click handler set by registerClickableView reads adapter when
 * clicked, so setAdapter, which MultiTypeAdapter.bindItem calls on each bind, must have run by
 * then.
 */
package com.evmeto.comment.widget.multitypeadapter.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.comment.widget.multitypeadapter.MultiTypeAdapter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.LinkedHashSet;

public class ViewHolder extends RecyclerView.ViewHolder {
    public static PatchRedirect $PatchRedirect;

    /**
     * The context of the adapter's inflater, passed in by createItemViewHolder.
     */
    public Context context;
    /**
     * The same view as itemView; getView searches inside it.
     */
    public View mConvertView;

    /**
     * Set on each bind and read when a registered child view is clicked.
     */
    public MultiTypeAdapter adapter;

    /**
     * Cache from view id to the child found for it. An id with no view is stored as null and
     * searched again on the next lookup.
     */
    public SparseArray<View> views;

    /**
     * Ids passed to registerClickableView, in the order first registered; an id registered twice
     * is kept once.
     */
    public LinkedHashSet<Integer> clickViewIds = new LinkedHashSet<>();

    public LinkedHashSet<Integer> longClickViewIds = new LinkedHashSet<>();

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.mConvertView = itemView;
        this.views = new SparseArray<>();
    }

    /**
     * The generic return is an unchecked cast, so asking for the wrong view class compiles but
     * fails with ClassCastException where the value is used. It returns null when the row has no
     * view with that id.
     */
    public <T extends View> T getView(@IdRes int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, $PatchRedirect, false, 6767, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        T t = (T) this.views.get(id);
        if (t == null) {
            T findViewById = this.mConvertView.findViewById(id);
            this.views.put(id, findViewById);
            return findViewById;
        }
        return t;
    }

    /**
     * Fails with ClassCastException when viewId is not a TextView, and with NullPointerException
     * when no view has that id.
     */
    public ViewHolder setText(int viewId, String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId), text}, this, $PatchRedirect, false, 6768, new Class[]{Integer.TYPE, String.class}, ViewHolder.class);
        if (result.isSupport) {
            return (ViewHolder) result.result;
        }
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /**
     * The same rules as setText apply, with ImageView in place of TextView.
     */
    public ViewHolder setImageResource(int viewId, int res) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId), new Integer(res)}, this, $PatchRedirect, false, 6769, new Class[]{Integer.TYPE, Integer.TYPE}, ViewHolder.class);
        if (result.isSupport) {
            return (ViewHolder) result.result;
        }
        ((ImageView) getView(viewId)).setImageResource(res);
        return this;
    }

    public ViewHolder setBackground(int viewId, Drawable drawable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId), drawable}, this, $PatchRedirect, false, 6770, new Class[]{Integer.TYPE, Drawable.class}, ViewHolder.class);
        if (result.isSupport) {
            return (ViewHolder) result.result;
        }
        // Passing null removes the child's background.
        getView(viewId).setBackgroundDrawable(drawable);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId), new Integer(color)}, this, $PatchRedirect, false, 6771, new Class[]{Integer.TYPE, Integer.TYPE}, ViewHolder.class);
        if (result.isSupport) {
            return (ViewHolder) result.result;
        }
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId), new Byte(visible ? (byte) 1 : 0)}, this, $PatchRedirect, false, 6772, new Class[]{Integer.TYPE, Boolean.TYPE}, ViewHolder.class);
        if (result.isSupport) {
            return (ViewHolder) result.result;
        }
        // A hidden view is GONE, so it takes no layout space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Stores tag on the child view found by viewId, not on the row view.
     */
    public ViewHolder setTag(int viewId, Object tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId), tag}, this, $PatchRedirect, false, 6773, new Class[]{Integer.TYPE, Object.class}, ViewHolder.class);
        if (result.isSupport) {
            return (ViewHolder) result.result;
        }
        getView(viewId).setTag(tag);
        return this;
    }

    /**
     * Replaces any click listener already on that child, including the one set by
     * registerClickableView.
     */
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId), onClickListener}, this, $PatchRedirect, false, 6774, new Class[]{Integer.TYPE, View.OnClickListener.class}, ViewHolder.class);
        if (result.isSupport) {
            return (ViewHolder) result.result;
        }
        getView(viewId).setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Replaces any long-click listener already on that child.
     */
    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener onLongClickListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId), onLongClickListener}, this, $PatchRedirect, false, 6775, new Class[]{Integer.TYPE, View.OnLongClickListener.class}, ViewHolder.class);
        if (result.isSupport) {
            return (ViewHolder) result.result;
        }
        getView(viewId).setOnLongClickListener(onLongClickListener);
        return this;
    }

    /**
     * Records the id, makes the child clickable and sets a listener that reports clicks to the
     * adapter's childClickListener. Both the adapter and its listener are read when the click
     * happens, so neither has to exist yet. If no view has the id, only the id is recorded.
     */
    public ViewHolder registerClickableView(@IdRes int viewId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId)}, this, $PatchRedirect, false, 6776, new Class[]{Integer.TYPE}, ViewHolder.class);
        if (result.isSupport) {
            return (ViewHolder) result.result;
        }
        this.clickViewIds.add(Integer.valueOf(viewId));
        View view = getView(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect $PatchRedirect;

                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, $PatchRedirect, false, 6824, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (ViewHolder.this.adapter.getChildClickListener() != null) {
                        // getLayoutPosition is read at click time, so the reported position
                        // follows the current layout rather than the position at binding.
                        ViewHolder.this.adapter.getChildClickListener().onItemChildClick(ViewHolder.this.adapter, v, ViewHolder.this.getLayoutPosition());
                    }
                }
            });
        }
        return this;
    }

    /**
     * MultiTypeAdapter.bindItem calls this before binding each row.
     */
    public void setAdapter(MultiTypeAdapter multiTypeAdapter) {
        this.adapter = multiTypeAdapter;
    }
}
