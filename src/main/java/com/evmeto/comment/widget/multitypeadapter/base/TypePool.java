/*
 * Assigns integer view types to binders and resolves an item to its type and binder. register
 * numbers new binders from the current size of itemViewsByType and files them under the item's
 * class. getTypeFor later walks that class's list, asking each binder isForItem. getItemView maps
 * a type back to its binder, and prepareRecycledPool applies a binder's pool size once per type.
 * Lookups use the item's exact runtime class, so a subclass of a registered class is not found.
 */
package com.evmeto.comment.widget.multitypeadapter.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TypePool {
    public static PatchRedirect $PatchRedirect;

    /**
     * Reverse of itemViewsByType, binder to type; getTypeFor reads it once a binder accepts an
     * item.
     */
    public final Map<MultiItemView, Integer> viewTypes = new ConcurrentHashMap();

    /**
     * Holds the view types whose pool size has already been applied.
     */
    public final Map<Integer, Integer> recycledPoolSizes = new ConcurrentHashMap();

    /**
     * Per item class, the candidate binders in registration order; a CopyOnWriteArrayList lets
     * getTypeFor iterate while register appends.
     */
    @NonNull
    public final Map<Class<?>, CopyOnWriteArrayList<MultiItemView>> itemViewsByClass = new ConcurrentHashMap();

    public final Map<Integer, MultiItemView> itemViewsByType = new ConcurrentHashMap();

    public TypePool() {
    }

    /**
     * Example: with two types already present, a binder with children X and Y gives X type 2 and Y
     * type 3, while a binder without children gets type 2.
     */
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull MultiItemView<T> multiItemView) {
        if (PatchProxy.proxy(new Object[]{clazz, multiItemView}, this, $PatchRedirect, false, 6814, new Class[]{Class.class, MultiItemView.class}, Void.TYPE).isSupport) {
            return;
        }
        CopyOnWriteArrayList<MultiItemView> copyOnWriteArrayList = this.itemViewsByClass.get(clazz);
        if (copyOnWriteArrayList == null) {
            copyOnWriteArrayList = new CopyOnWriteArrayList<>();
        }
        // Numbering from the map's size keeps types dense and distinct while entries are only
        // added.
        int size = this.itemViewsByType.size();
        if (multiItemView.hasChildren()) {
            copyOnWriteArrayList.addAll(multiItemView.getChildren());
            for (MultiItemView next : multiItemView.getChildren()) {
                this.itemViewsByType.put(Integer.valueOf(size), next);
                this.viewTypes.put(next, Integer.valueOf(size));
                size++;
            }
        } else {
            copyOnWriteArrayList.add(multiItemView);
            this.itemViewsByType.put(Integer.valueOf(size), multiItemView);
            this.viewTypes.put(multiItemView, Integer.valueOf(size));
        }
        // The put is needed because a list made for a new class is not yet in the map.
        this.itemViewsByClass.put(clazz, copyOnWriteArrayList);
    }

    /**
     * The first binder in registration order whose isForItem accepts the item wins. Since the
     * default isForItem returns true, a class with one plain binder maps to that binder's type.
     */
    public <T> int getTypeFor(@NonNull T t, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{t, new Integer(i)}, this, $PatchRedirect, false, 6815, new Class[]{Object.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        CopyOnWriteArrayList<MultiItemView> views = this.itemViewsByClass.get(t.getClass());
        if (views == null) {
            return -1;
        }
        for (MultiItemView next : views) {
            if (next.isForItem(t, i)) {
                return this.viewTypes.get(next).intValue();
            }
        }
        return -1;
    }

    public MultiItemView getItemView(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, $PatchRedirect, false, 6816, new Class[]{Integer.TYPE}, MultiItemView.class);
        if (result.isSupport) {
            return (MultiItemView) result.result;
        }
        return this.itemViewsByType.get(Integer.valueOf(i));
    }

    /**
     * Takes effect once per view type; later calls stop at the containsKey check. The cast needs
     * parent to be a RecyclerView, which the parent RecyclerView passes to onCreateViewHolder is.
     */
    public void prepareRecycledPool(ViewGroup parent, int viewType) {
        if (PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, $PatchRedirect, false, 6817, new Class[]{ViewGroup.class, Integer.TYPE}, Void.TYPE).isSupport || this.recycledPoolSizes.containsKey(Integer.valueOf(viewType))) {
            return;
        }
        MultiItemView multiItemView = this.itemViewsByType.get(Integer.valueOf(viewType));
        this.recycledPoolSizes.put(Integer.valueOf(viewType), Integer.valueOf(multiItemView.getMaxRecycledViews()));
        ((RecyclerView) parent).getRecycledViewPool().setMaxRecycledViews(viewType, multiItemView.getMaxRecycledViews());
    }
}
