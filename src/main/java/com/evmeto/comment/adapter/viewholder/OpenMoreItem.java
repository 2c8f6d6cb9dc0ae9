/*
 * Adapter item view for the "open more" bar. isForItem claims a CurrencyBean whose type equals
 * CurrencyBean.OPEN_MORE, and bindItem routes it to bindOpenMore, which sets no data, so the row
 * shows its layout as inflated.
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

public class OpenMoreItem extends MultiItemView {
    public static PatchRedirect patchRedirect;

    @Override
    public int getLayoutId() {
        return R.layout.comment_open_more_bar_item;
    }

    @Override
    public boolean isForItem(Object item, int position) {
        //判断是否为展开更多的item
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, patchRedirect, false, 7208, new Class[]{Object.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result);
        }
        // The cast means only CurrencyBean items may reach this check. Any other type throws
        // ClassCastException before the type is compared.
        return isOpenMore((CurrencyBean) item, position);
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder, @NonNull Object item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, patchRedirect, false, 7209, new Class[]{ViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        bindOpenMore(holder, (CurrencyBean) item, position);
    }

    public boolean isOpenMore(CurrencyBean currencyBean, int position) {
        // The position is ignored: matching depends only on the bean's type field.
        return CurrencyBean.OPEN_MORE == currencyBean.type;
    }

    public void bindOpenMore(@NonNull ViewHolder holder, @NonNull CurrencyBean currencyBean, int position) {
    }


}
