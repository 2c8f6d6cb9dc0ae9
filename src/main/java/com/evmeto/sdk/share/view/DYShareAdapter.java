/*
 * Shows share targets in a RecyclerView, one row per DYShareTypeBean, each row a single TextView
 * with the bean's name and its icon drawn above the text. onCreateViewHolder picks a portrait or
 * landscape item layout from the orientation given at construction. onBindViewHolder fills the
 * text and icon, and a click on a row hands that row's bean to the listener set through
 * setListener. The constructor stores the caller's list reference as given, so getItemCount
 * reflects that same list.
 */
package com.evmeto.sdk.share.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.sdk.share.R;
import com.evmeto.sdk.share.listener.OnShareItemClickListener;
import com.evmeto.sdk.share.model.DYShareTypeBean;

import java.util.List;

public class DYShareAdapter extends RecyclerView.Adapter {
    public static PatchRedirect patchRedirect;

    /**
     * item点击监听
     */
    public OnShareItemClickListener listener;
    /**
     * 类型集合
     */
    public List<DYShareTypeBean> shareTypes;
    /**
     * 当前分享的上下文
     */
    public Context context;
    /**
     * 横竖屏
     */
    public int orientation;

    public DYShareAdapter(Context context, List<DYShareTypeBean> shareTypes, int orientation) {
        this.context = context;
        this.shareTypes = shareTypes;
        this.orientation = orientation;
    }

    public void bindItem(ViewHolder holder, int position) {
        // When PatchProxy reports isSupport for this call, the rest of the method is skipped; the
        // same guard opens most methods in these files, and for methods with a result the proxy's
        // result is returned instead.
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 2117, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // position must be below getItemCount(). The bean is final so that the click handler below
        // captures the bean for this row.
        final DYShareTypeBean bean = shareTypes.get(position);
        holder.nameView.setText(bean.name);
        Drawable drawable = context.getResources().getDrawable(bean.iconRes);
        // setCompoundDrawables draws with the bounds exactly as set, so they are fixed here at a
        // 50dp square converted to pixels, whatever the drawable's own size.
        drawable.setBounds(0, 0, DYDensityUtils.dp2px(50.0F), DYDensityUtils.dp2px(50.0F));
        holder.nameView.setCompoundDrawables(null, drawable, null, null);
        // A recycled holder gets a new listener on every bind, so a click reports the bean of the
        // position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2112, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The listener is read at click time, not bind time, so one set after binding
                // still works; with none set, clicks do nothing.
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 2116, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupport) {
            return (ViewHolder) result.result;
        }
        View view;
        // Any orientation value other than portrait, including ORIENTATION_UNDEFINED, uses the
        // landscape layout.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = LayoutInflater.from(context).inflate(R.layout.item_share_portrait, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_share_landscape, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2118, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // Throws if shareTypes is null; DYShareDialog passes lists it has just built.
        return shareTypes.size();
    }

    public void setListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 2119, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The cast relies on onCreateViewHolder having produced this adapter's own ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 2116, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupport) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createHolder(parent, viewType);
    }

    /**
     * Holds the one TextView, tv_name, that carries both label and icon. Both item layouts must
     * contain that id, or nameView is null and bindItem throws.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public static PatchRedirect patchRedirect;

        public TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
