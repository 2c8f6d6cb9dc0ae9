/*
 * Defines a multi-type list item that claims CurrencyBean rows whose type is IS_ALL_HOT and shows
 * them with the comment_hot_bar_item layout. isForItem and bindItem each first hand their
 * arguments to PatchProxy together with patchRedirect. When the result reports isSupport, that
 * result is used and the local logic is skipped.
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

public class AllHotItem extends MultiItemView {
    // Hot-patch redirect hook
    public static PatchRedirect patchRedirect;

    @Override
    public int getLayoutId() {
        return R.layout.comment_hot_bar_item;
    }

    @Override
    public boolean isForItem(Object item, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, patchRedirect, false, 6663,
                new Class[]{Object.class, int.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // The cast is unchecked, so any item that is not a CurrencyBean throws ClassCastException
        // here.
        return isAllHotBean((CurrencyBean) item, position);
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder, @NonNull Object item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, patchRedirect, false, 6664,
                new Class[]{ViewHolder.class, Object.class, int.class}, void.class).isSupport) {
            return;
        }
        bindAllHot(holder, (CurrencyBean) item, position);
    }

    public boolean isAllHotBean(CurrencyBean item, int position) {
        // Only an exact match of the IS_ALL_HOT type code selects this view.
        return CurrencyBean.IS_ALL_HOT == item.type;
    }

    public void bindAllHot(@NonNull ViewHolder holder, @NonNull CurrencyBean item, int position) {
    }
}
