/*
 * Builds a parent item view whose constructor registers six child item views through addChild,
 * among them the all-hot, no-content and error rows. getLayoutId returns 0 rather than a layout
 * resource. bindItem casts the item to CurrencyBean and passes it to bindCurrency after the usual
 * PatchProxy check.
 */
package com.evmeto.comment.adapter.viewholder;

import androidx.annotation.NonNull;

import com.evmeto.comment.bean.CurrencyBean;
import com.evmeto.comment.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.comment.widget.multitypeadapter.base.ViewHolder;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class CurrencyParentItem extends MultiItemView {
    // Hot-patch redirect hook
    public static PatchRedirect patchRedirect;

    public CurrencyParentItem() {
        addChild(new SingleDataItem());
        addChild(new SortTypeItem());
        addChild(new AllHotItem());
        addChild(new OpenMoreItem());
        addChild(new DetailNoContentItem());
        addChild(new DetailErrorItem());
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder, @NonNull Object item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, patchRedirect, false, 7133,
                new Class[]{ViewHolder.class, Object.class, int.class}, void.class).isSupport) {
            return;
        }
        // Any item that is not a CurrencyBean fails this cast with ClassCastException.
        bindCurrency(holder, (CurrencyBean) item, position);
    }

    public void bindCurrency(@NonNull ViewHolder holder, @NonNull CurrencyBean item, int position) {

    }
}
