/*
 * Lists group categories as one text row each and reports the selected category through a tracked
 * view holder. setCategories swaps in a new list, drops the tracked holder and redraws every row.
 * With refresh set, it also tells GroupCategoryManager that the category changed, passing null.
 * getSelectedCategory reads the tracked holder's adapter position back into the current list. Each
 * overridden method first consults PatchProxy; when that reports isSupport, the method returns the
 * proxy's result instead of running its own body.
 */
package com.evmeto.tribe.module.publish.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.manager.GroupCategoryManager;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;

import java.util.List;

public class GroupCategoryAdapter extends RecyclerView.Adapter {

    public static PatchRedirect patchRedirect;

    public List<GroupCategoryBean> categories;

    /**
     * Records the refresh flag from the latest setCategories call.
     */
    public boolean refreshing;

    public interface OnItemClickListener{
        PatchRedirect patchRedirect = null;

        void onItemClick(GroupCategoryBean category);
    }

    public OnItemClickListener itemClickListener;

    /**
     * Holder whose adapter position marks the selected category. setCategories resets it to null,
     * and getSelectedCategory then returns null until it is set again.
     */
    public CategoryViewHolder categoryHolder;

    public GroupCategoryBean getSelectedCategory(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8039, new Class[0], GroupCategoryBean.class);
        if (proxy.isSupport) {
            return (GroupCategoryBean) proxy.result;
        }
        if(categoryHolder != null){
            if(categories != null && !categories.isEmpty()){
                // The position is checked against the current list, so a stale holder yields null
                // instead of throwing. Examples are a position of -1, or 5 after the list shrank
                // to 3 items.
                int index = categoryHolder.getAdapterPosition();
                if(index < categories.size() && index >= 0){
                    return categories.get(categoryHolder.getAdapterPosition());
                }
            }
        }
        return null;
    }

    public void setCategories(List<GroupCategoryBean> categories, boolean refresh) {
        // The boolean is passed to PatchProxy as a byte, 1 for true and 0 for false, which matches
        // the Boolean.TYPE entry in the class array.
        if(PatchProxy.proxy(new Object[]{categories, new Byte(refresh ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 8035, new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        categoryHolder = null;
        refreshing = refresh;
        this.categories = categories;
        notifyDataSetChanged();
        if(refresh){
            if(categories != null && !categories.isEmpty()){
                for(GroupCategoryBean category : categories){
                }
            }
            // Only a refresh notifies the manager. GroupSelectAdapter passes false when binding
            // rows, so rebinding a row never reaches this call.
            GroupCategoryManager.getInstance().notifyCategoryChanged(null);

        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8038, new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        if(categories != null){
            return categories.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if(PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, patchRedirect, false, 8037, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Needs a non-null categories list. That holds whenever getItemCount has reported a
        // non-zero count from the same list.
        GroupCategoryBean category = categories.get(i);
        if(viewHolder instanceof  CategoryViewHolder){
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder)viewHolder;
            categoryViewHolder.nameView.setText(category.name);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, patchRedirect, false, 8036, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxy.isSupport) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.group_category_item_layout, viewGroup, false));
    }



    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public static PatchRedirect patchRedirect;
        public TextView nameView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.category_name);
            // Clicks are taken by the name label itself, not by the whole row.
            nameView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
