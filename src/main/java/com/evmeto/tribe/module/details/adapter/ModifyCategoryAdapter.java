/*
 * Shows the names of GroupCategoryBean categories as a RecyclerView list for choosing a post's
 * category while editing it. addCategories appends rows, and each bound row gets a click listener.
 * A click passes through the static selectCategory to updateSelection, which walks the adapter's
 * categories comparing nid values and then refreshes every row. selectedNid is set from outside
 * through setSelectedNid and compared against category nids when rows are added.
 */
package com.evmeto.tribe.module.details.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;
import com.dranorex.module.group.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 编辑帖子可选的分类列表adapter
 **/
public class ModifyCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static PatchRedirect patchRedirect;
    /**
     * Backing list for the rows; it starts empty and only grows through addCategories.
     */
    public List<GroupCategoryBean> categories = new ArrayList<>();

    /**
     * Category id compared by TextUtils.equals against each category's nid; an empty or null value
     * skips the comparison in addCategories.
     */
    public String selectedNid;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 4425, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        // Inflated with the parent so the item's layout params are resolved, but not attached;
        // RecyclerView attaches it itself.
        return proxy.isSupport ? (RecyclerView.ViewHolder) proxy.result : new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_modify_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 4426, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        ((CategoryViewHolder) holder).bind(categories.get(position));
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4427, new Class[0], Integer.TYPE);
        return proxy.isSupport ? ((Integer) proxy.result).intValue() : this.categories.size();
    }


    public void addCategories(List<GroupCategoryBean> categories) {
        if (PatchProxy.proxy(new Object[]{categories}, this, patchRedirect, false, 4423, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // New categories are appended after existing ones, so calling this twice with the same
        // data shows duplicates.
        this.categories.addAll(categories);
        if (!TextUtils.isEmpty(selectedNid)) {
            for (GroupCategoryBean category : this.categories) {
                if (TextUtils.equals(category.nid, selectedNid)) {
                    break;
                }
            }
        }
        // Rebinds the whole list instead of notifying the inserted range.
        notifyDataSetChanged();
    }

    public GroupCategoryBean getSelectedCategory() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4424, new Class[0], GroupCategoryBean.class);
        if (proxy.isSupport) {
            return (GroupCategoryBean) proxy.result;
        }
        for (GroupCategoryBean category : categories) {
        }
        return null;
    }

    public void setSelectedNid(String categoryId) {
        this.selectedNid = categoryId;
    }

    public void reset() {
    }

    /**
     * Inner, non-static holder so its methods can read the adapter's categories and call its
     * notify methods.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public static PatchRedirect patchRedirect;
        public TextView nameView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // Looks up the name view once per holder rather than on every bind.
            nameView = itemView.findViewById(R.id.detail_category_tv);
        }

        public void bind(GroupCategoryBean category) {
            if (PatchProxy.proxy(new Object[]{category}, this, patchRedirect, false, 4262, new Class[]{GroupCategoryBean.class}, Void.TYPE).isSupport) {
                return;
            }
            nameView.setText(category.name);
            // A fresh listener is set on each bind so the click reports the category this row
            // currently shows, not one from an earlier recycled binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4399, new Class[]{View.class}, Void.TYPE).isSupport) {
                        selectCategory(CategoryViewHolder.this, category);
                    }
                }
            });
        }

        /**
         * Static entry used by the click listener; it forwards to the holder's private
         * updateSelection.
         */
        public static void selectCategory(CategoryViewHolder holder, GroupCategoryBean category) {
            if (PatchProxy.proxy(new Object[]{holder, category}, null, patchRedirect, true, 4264, new Class[]{CategoryViewHolder.class, GroupCategoryBean.class}, Void.TYPE).isSupport) {
                return;
            }
            holder.updateSelection(category);
        }

        private void updateSelection(GroupCategoryBean category) {
            if (PatchProxy.proxy(new Object[]{category}, this, patchRedirect, false, 4263, new Class[]{GroupCategoryBean.class}, Void.TYPE).isSupport) {
                return;
            }
            // Reads the enclosing adapter's list, so a click sees every category, not only the
            // bound row.
            List list = categories;
            for (GroupCategoryBean item : (List<GroupCategoryBean>) list) {
                if (TextUtils.equals(item.nid, category.nid)) {
                }
            }
            // Refreshes every row so all visible items are rebound after a click.
            notifyDataSetChanged();
        }
    }
}
