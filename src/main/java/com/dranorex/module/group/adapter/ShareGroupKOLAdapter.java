/*
 * Shows one avatar image per GroupKolBean in a RecyclerView. onCreateViewHolder delegates to
 * createKolHolder, and onBindViewHolder delegates to bindKol, which hands the bean at that
 * position to the holder's bind. Each of these methods first offers its call to PatchProxy and
 * returns the patched result when isSupport is set. There is a single view type, so every holder
 * is this class's ViewHolder.
 */
package com.dranorex.module.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.dranorex.api.group.bean.GroupKolBean;
import com.dranorex.module.group.R;

import java.util.List;

public class ShareGroupKOLAdapter extends RecyclerView.Adapter {
    public static PatchRedirect patchRedirect;
    /**
     * Stored by reference from the constructor and read directly by getItemCount and bindKol, so
     * it must be non-null.
     */
    public List<GroupKolBean> kols;

    public ShareGroupKOLAdapter(List<GroupKolBean> kols) {
        this.kols = kols;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult dyPatch = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 4237, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (dyPatch.isSupport) {
            return (RecyclerView.ViewHolder) dyPatch.result;
        }
        return createKolHolder(parent, viewType);
    }

    public ViewHolder createKolHolder(ViewGroup parent, int viewType) {
        PatchProxyResult dyPatch = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 4237, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (dyPatch.isSupport) {
            return (ViewHolder) dyPatch.result;
        }
        // Inflated with a null root, so the layout_ attributes on the item's root view have no
        // parent to resolve against and are ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_group_kol, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 4240, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The cast holds because createKolHolder is the only place holders are made.
        bindKol((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult dyPatch = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4239, new Class[0], Integer.TYPE);
        if (dyPatch.isSupport) {
            return ((Integer) dyPatch.result).intValue();
        }
        return kols.size();
    }

    public void bindKol(ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 4238, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The position comes from the RecyclerView and stays below getItemCount, so it can index
        // kols directly.
        holder.bind(kols.get(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public static PatchRedirect patchRedirect;
        public DYImageView avatar;

        public ViewHolder(View itemView) {
            super(itemView);
            // The avatar view is looked up once per holder and reused on every rebind.
            avatar = itemView.findViewById(R.id.item_share_group_kol_avatar);
        }

        public void bind(GroupKolBean kol) {
            if (PatchProxy.proxy(new Object[]{kol}, this, patchRedirect, false, 4368, new Class[]{GroupKolBean.class}, Void.TYPE).isSupport) {
                return;
            }
            // Loads kol.avatar using the item view's context. kol must be non-null, because its
            // avatar field is read directly.
            DYImageLoader.getInstance().loadImageInto(itemView.getContext(), avatar, kol.avatar);
        }
    }
}
