/*
 * Shows the sort toggle row for CurrencyBean entries of type SORT_TYPE and lets the user switch
 * between 热度 and 时间. A tap flips the label and extType on the bean itself and updates the title.
 * It then posts a CommentSortBean into the CommentViewModel held by CommentStoreOwner.INSTANCE, so
 * observers of that LiveData see the new sort.
 */
package com.evmeto.comment.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.evmeto.comment.CommentSortBean;
import com.evmeto.comment.CommentStoreOwner;
import com.evmeto.comment.CommentViewModel;
import com.evmeto.comment.R;
import com.evmeto.comment.bean.CurrencyBean;
import com.evmeto.comment.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.comment.widget.multitypeadapter.base.ViewHolder;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.lib.util.UIUtils;

public class SortTypeItem extends MultiItemView {
    public static PatchRedirect patchRedirect152;

    @Override
    public int getLayoutId() {
        return R.layout.comment_sort_item;
    }

    @Override
    public boolean isForItem(Object dataObject, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dataObject, new Integer(position)}, this, patchRedirect152, false, 7206, new Class[]{Object.class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The cast is unconditional, so every object the adapter tests with this item must be a
        // CurrencyBean.
        return isSortType((CurrencyBean) dataObject, position);
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder, @NonNull Object dataObject, int position) {
        if (PatchProxy.proxy(new Object[]{holder, dataObject, new Integer(position)}, this, patchRedirect152, false, 7207, new Class[]{ViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        bindSortType(holder, (CurrencyBean) dataObject, position);
    }

    public boolean isSortType(CurrencyBean item, int position) {
        return CurrencyBean.SORT_TYPE == item.type;
    }

    public void bindSortType(@NonNull final ViewHolder holder, @NonNull final CurrencyBean item, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, patchRedirect152, false, 7205, new Class[]{ViewHolder.class, CurrencyBean.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The title comes straight from the bean, so a label changed by an earlier tap survives
        // rebinding.
        holder.setText(R.id.comment_sort_title, item.extString);
        holder.setOnClickListener(R.id.comment_sort_container, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6801, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Rapid repeated taps are dropped before any state changes.
                if (UIUtils.isFastDoubleClick()) {
                    return;
                }
                // Label and code flip together: 热度 becomes 时间 with extType 2, and 时间 becomes 热度
                // with extType 3. Any other label leaves the bean unchanged, but its current
                // extType is still posted.
                if (TextUtils.equals("热度", item.extString)) {
                    item.extString = "时间";
                    item.extType = 2;
                } else if (TextUtils.equals("时间", item.extString)) {
                    item.extString = "热度";
                    item.extType = 3;
                }
                holder.setText(R.id.comment_sort_title, item.extString);
                // The ViewModel comes from the shared CommentStoreOwner.INSTANCE store, so every
                // caller of this store gets the same instance; setValue needs the main thread,
                // which this click handler runs on.
                CommentViewModel commentViewModel = new ViewModelProvider(CommentStoreOwner.INSTANCE).get(CommentViewModel.class);
                commentViewModel.getCommentSortLiveData().setValue(new CommentSortBean(item.extType));
            }
        });
    }

}
