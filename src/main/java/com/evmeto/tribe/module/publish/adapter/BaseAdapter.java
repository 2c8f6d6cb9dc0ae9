/*
 * Base RecyclerView adapter that keeps a list of BaseViewModel rows and a Context. It sizes the
 * list from those models and takes each row's view type from its model's type value, so subclasses
 * only create and bind holders.
 */
package com.evmeto.tribe.module.publish.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.model.view.BaseViewModel;

import java.util.List;

public abstract class BaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public static PatchRedirect patchRedirect;
    /**
     * Row models. A null list counts as empty in getItemCount.
     */
    public List<BaseViewModel> viewModels;
    public Context context;
    public List<RecyclerView.ViewHolder> viewHolders;
    @Override
    public int getItemCount() {
        if (viewModels == null) {
            return 0;
        }
        return viewModels.size();
    }

    public BaseAdapter(List<BaseViewModel> viewModels, Context context) {
        this.viewModels = viewModels;
        this.context = context;
    }

    public BaseAdapter(List<BaseViewModel> viewModels, Context context,List<RecyclerView.ViewHolder> viewHolders) {
        this.viewModels = viewModels;
        this.context = context;
        this.viewHolders = viewHolders;
    }
    @Override
    public int getItemViewType(int position) {
        if (viewModels != null) {
            // The type's value() becomes the view type, so models of the same type share holders
            // of one kind.
            return viewModels.get(position).getType().value();
        } else {
            return super.getItemViewType(position);
        }
    }
}
