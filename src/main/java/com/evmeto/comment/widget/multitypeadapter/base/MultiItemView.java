/*
 * Base for a row binder: a subclass gives the layout to inflate and fills a ViewHolder with one
 * item, and may override isForItem to choose among sibling binders. A binder with children is not
 * registered itself; TypePool gives each child its own view type.
 */
package com.evmeto.comment.widget.multitypeadapter.base;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiItemView<T> {
    public static PatchRedirect $PatchRedirect;

    public final List<MultiItemView<T>> children = new ArrayList();

    public abstract void bindItem(@NonNull ViewHolder viewHolder, @NonNull T t, int i);

    /**
     * TypePool applies this to the RecyclerView's recycled pool the first time a holder of this
     * type is created.
     */
    public int getMaxRecycledViews() {
        return 5;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public boolean hasChildren() {
        return !this.children.isEmpty();
    }

    public List<MultiItemView<T>> getChildren() {
        return this.children;
    }

    public MultiItemView<T> addChild(MultiItemView<T> multiItemView) {
        this.children.add(multiItemView);
        return this;
    }

    public boolean isForItem(T t, int i) {
        return true;
    }

    public void onViewAttached(RecyclerView.ViewHolder pHolder) {
    }
}
