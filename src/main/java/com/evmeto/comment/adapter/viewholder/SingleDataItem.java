/*
 * Renders a section title row, in the comment_single_data_item layout, for CurrencyBean entries
 * whose type equals IS_SINGLE_DATA. The adapter calls isForItem to choose this view type and then
 * bindItem; both methods pass a patch guard and forward to typed helpers. The title that gets
 * bound depends on the bean's extType.
 */
package com.evmeto.comment.adapter.viewholder;

import androidx.annotation.NonNull;

import com.evmeto.comment.R;
import com.evmeto.comment.bean.CurrencyBean;
import com.evmeto.comment.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.comment.widget.multitypeadapter.base.ViewHolder;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class SingleDataItem extends MultiItemView {
    public static PatchRedirect patchRedirect151;

    @Override
    public int getLayoutId() {
        return R.layout.comment_single_data_item;
    }

    @Override
    public boolean isForItem(Object dataObject, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dataObject, new Integer(position)}, this, patchRedirect151, false, 6642, new Class[]{Object.class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The cast is unconditional, so every object the adapter tests with this item must be a
        // CurrencyBean.
        return isSingleData((CurrencyBean) dataObject, position);
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder, @NonNull Object dataObject, int position) {
        if (PatchProxy.proxy(new Object[]{holder, dataObject, new Integer(position)}, this, patchRedirect151, false, 6643, new Class[]{ViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        bindSingleData(holder, (CurrencyBean) dataObject, position);
    }

    public boolean isSingleData(CurrencyBean item, int position) {
        // Matches on type alone; position is not used.
        return CurrencyBean.IS_SINGLE_DATA == item.type;
    }

    public void bindSingleData(@NonNull ViewHolder holder, @NonNull CurrencyBean dataObject, int position) {
        if (PatchProxy.proxy(new Object[]{holder, dataObject, new Integer(position)}, this, patchRedirect151, false, 6641, new Class[]{ViewHolder.class, CurrencyBean.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // extType 0 sets the fixed title 最热评论, and 1 uses extString, falling back to 评论 when it is
        // empty (extString must be non-null). Any other value leaves whatever title the recycled
        // view already had.
        switch (dataObject.extType) {
            case 0:
                holder.setText(R.id.title, "最热评论");
                break;
            case 1:
                holder.setText(R.id.title, dataObject.extString.length() <= 0 ? "评论" : dataObject.extString);
                break;
            default:
                break;
        }
    }

}
