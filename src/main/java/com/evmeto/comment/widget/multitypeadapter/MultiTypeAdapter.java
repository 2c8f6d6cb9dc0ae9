/*
 * Drives a RecyclerView whose rows can come from several layouts. Each item class is registered
 * with a MultiItemView, the TypePool turns an item into an integer view type, and the adapter
 * inflates and binds through the binder stored for that type. Creation runs onCreateViewHolder
 * then createItemViewHolder, binding runs onBindViewHolder then bindItem, and attaching runs
 * onViewAttachedToWindow, rebindOnAttach, then dispatchViewAttached. Binders must be registered
 * and items set before the RecyclerView asks for types, because getItemViewType reads items and
 * typePool directly. The adapter callbacks and register first call PatchProxy.proxy and, when it
 * reports isSupport, return its result instead of running their own body.
 */
package com.evmeto.comment.widget.multitypeadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.comment.widget.multitypeadapter.base.ICoustomAdapter;
import com.evmeto.comment.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.comment.widget.multitypeadapter.base.OnItemChildClickListener;
import com.evmeto.comment.widget.multitypeadapter.base.OnItemClickListener;
import com.evmeto.comment.widget.multitypeadapter.base.TypePool;
import com.evmeto.comment.widget.multitypeadapter.base.ViewHolder;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.List;

@SuppressWarnings("unchecked")
public class MultiTypeAdapter extends RecyclerView.Adapter implements ICoustomAdapter {

    /**
     * Shared by every instance and passed to each PatchProxy.proxy call below; nothing in this
     * class assigns it.
     */
    public static PatchRedirect $PatchRedirect;
    /**
     * Created lazily from the first parent's context in createItemViewHolder and reused for every
     * later view type.
     */
    @Nullable
    public LayoutInflater inflater;

    /**
     * Maps item classes to binders and type numbers; register fills it, and the create, bind and
     * attach paths read it.
     */
    public TypePool typePool;
    /**
     * Held by reference: setItems stores the caller's list itself, so the caller's later edits
     * reach the adapter directly and RecyclerView learns of them only through the usual notify
     * calls.
     */
    public List<?> items;

    public MultiTypeAdapter() {
        // Stable ids stay off, which fits getItemId returning the position, a value that changes
        // whenever items move.
        this.setHasStableIds(false);
        this.typePool = new TypePool();
    }

    //滑动至底部调用
    public void onReachEnd() {
    }


    /**
     * Resolves the binder for the item the same way getItemViewType does and hands it the holder.
     * A position at or beyond getItemCount is ignored, so a holder attached after the list shrank
     * does nothing.
     */
    @Override
    public void dispatchViewAttached(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, $PatchRedirect, false, 6791, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (position < getItemCount()) {
            MultiItemView itemView = this.typePool.getItemView(this.typePool.getTypeFor(this.items.get(position), position));
            itemView.onViewAttached(holder);
        }
    }

    @NonNull
    public List<?> getItems() {
        return items;
    }


    /**
     * Read when bindItem runs: rows bound while it is null get no row click handlers from the
     * adapter.
     */
    public OnItemClickListener clickListener;

    /**
     * Read only when a child view registered through ViewHolder.registerClickableView is clicked,
     * so it can be set or changed after rows are bound.
     */
    public OnItemChildClickListener childClickListener;

    public OnItemChildClickListener getChildClickListener() {
        return childClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null list counts as empty, so the RecyclerView shows nothing until setItems is called.
     */
    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, $PatchRedirect, false, 6789, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives TypePool's number for the item, which is -1 when its class is unregistered or no
        // binder accepts it.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, $PatchRedirect, false, 6785, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        return this.typePool.getTypeFor(this.items.get(position), position);
    }

    /**
     * Binds one row. Example: with 10 items, binding position 8 calls onReachEnd. With 1 item,
     * binding position 0 calls it.
     */
    public void bindItem(final ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, $PatchRedirect, false, 6788, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        final Object item = this.items.get(position);
        if (position == this.items.size() - 2 || this.items.size() == 1) {
            onReachEnd();
        }
        // Must come before any click on a view registered with registerClickableView, whose
        // handler reads holder.adapter.
        holder.setAdapter(this);
        // Uses the type the holder was created with rather than recomputing it from the item; both
        // come from getTypeFor.
        MultiItemView multiItemView = this.typePool.getItemView(holder.getItemViewType());
        multiItemView.bindItem(holder, item, position);
        if (this.clickListener != null) {
            // The item and position are captured as of this bind; a later bind of the same holder
            // replaces both listeners.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect $PatchRedirect;

                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, $PatchRedirect, false, 6825, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    MultiTypeAdapter.this.clickListener.onItemClick(v, holder, item, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public static PatchRedirect $PatchRedirect;

                public boolean onLongClick(View v) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, $PatchRedirect, false, 6671, new Class[]{View.class}, Boolean.TYPE);
                    if (result.isSupport) {
                        return ((Boolean) result.result).booleanValue();
                    }
                    // The listener's return value tells the view whether the long press was
                    // consumed.
                    return MultiTypeAdapter.this.clickListener.onItemLongClick(v, holder, item, position);
                }
            });
        }
    }

    /**
     * Inflates the binder's layout with attachToRoot false, since RecyclerView adds the row view
     * itself. The first call for each type also sizes that type's recycled pool.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, $PatchRedirect, false, 6786, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupport) {
            return (ViewHolder) result.result;
        }
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        MultiItemView itemBinder = this.typePool.getItemView(viewType);
        this.typePool.prepareRecycledPool(parent, viewType);
        return new ViewHolder(this.inflater.getContext(), this.inflater.inflate(itemBinder.getLayoutId(), parent, false));
    }


    /**
     * Passes the layout position the holder has when attached, not the position it was bound at.
     */
    public void rebindOnAttach(ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, $PatchRedirect, false, 6790, new Class[]{ViewHolder.class}, Void.TYPE).isSupport) {
            return;
        }
        dispatchViewAttached(holder, holder.getLayoutPosition());
    }


    /**
     * Chainable. It must run before items of that class are shown, since getTypeFor gives -1 for
     * classes it has not seen.
     */
    public <T> MultiTypeAdapter register(@NonNull Class<? extends T> clazz, @NonNull MultiItemView<T> itemMultiItemView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, itemMultiItemView}, this, $PatchRedirect, false, 6787, new Class[]{Class.class, MultiItemView.class}, MultiTypeAdapter.class);
        if (result.isSupport) {
            return (MultiTypeAdapter) result.result;
        }
        this.typePool.register(clazz, itemMultiItemView);
        return this;
    }

    /**
     * Stores the list without telling RecyclerView; the caller has to call a notify method such as
     * notifyDataSetChanged.
     */
    public MultiTypeAdapter setItems(List<?> items) {
        this.items = items;
        return this;
    }

    public void setChildClickListener(OnItemChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder pHolder, int pPosition) {
        if (PatchProxy.proxy(new Object[]{pHolder, new Integer(pPosition)}, this, $PatchRedirect, false, 6793, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The cast relies on holders coming from createItemViewHolder, which builds this package's
        // ViewHolder.
        bindItem((ViewHolder) pHolder, pPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, $PatchRedirect, false, 6786, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupport) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, $PatchRedirect, false, 6792, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupport) {
            return;
        }
        // The same cast rule as onBindViewHolder applies here.
        rebindOnAttach((ViewHolder) holder);
    }
}
