/*
 * Shows the yb_sdk_currency_no_connect layout for CurrencyBean rows whose type is DETAIL_ERROR.
 * Each public method first hands its arguments to PatchProxy together with patchRedirect. If the
 * result reports isSupport, the method returns that result, or simply returns when void, and skips
 * its own body. Otherwise isForItem checks the type code, and bindItem reaches bindDetailError,
 * which only makes the row visible.
 */
package com.evmeto.comment.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.evmeto.comment.R;
import com.evmeto.comment.bean.CurrencyBean;
import com.evmeto.comment.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.comment.widget.multitypeadapter.base.ViewHolder;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DetailErrorItem extends MultiItemView {
    // Hot-patch redirect hook
    public static PatchRedirect patchRedirect;

    @Override
    public int getLayoutId() {
        return R.layout.yb_sdk_currency_no_connect;
    }

    @Override
    public boolean isForItem(Object item, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, patchRedirect, false, 6634,
                new Class[]{Object.class, int.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // The cast is unchecked, so every item offered to this view must be a CurrencyBean.
        return isDetailErrorBean((CurrencyBean) item, position);
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder, @NonNull Object item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, patchRedirect, false, 6635,
                new Class[]{ViewHolder.class, Object.class, int.class}, void.class).isSupport) {
            return;
        }
        bindDetailError(holder, (CurrencyBean) item, position);
    }

    public boolean isDetailErrorBean(CurrencyBean item, int position) {
        return CurrencyBean.DETAIL_ERROR == item.type;
    }

    public void bindDetailError(@NonNull ViewHolder holder, @NonNull CurrencyBean item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, patchRedirect, false, 6633,
                new Class[]{ViewHolder.class, CurrencyBean.class, int.class}, void.class).isSupport) {
            return;
        }
        // Visibility is set on every bind, so the row shows whatever visibility this view held
        // before.
        holder.itemView.setVisibility(View.VISIBLE);
    }
}
