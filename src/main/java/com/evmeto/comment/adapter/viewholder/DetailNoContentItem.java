/*
 * Shows the yb_layout_shark_empty layout for CurrencyBean rows of type DETAIL_NO_CONTENT, in one
 * of two looks chosen by extString. Both looks set the same hint text. The "true" look hides the
 * arrow image and gives the hint fixed vertical margins. The other look restores the hint's
 * original layout params and shows the arrow. The original params are kept in a view tag so the
 * two looks can alternate on the same view, and each method first defers to PatchProxy when it
 * reports isSupport.
 */
package com.evmeto.comment.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmeto.comment.R;
import com.evmeto.comment.bean.CurrencyBean;
import com.evmeto.comment.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.comment.widget.multitypeadapter.base.ViewHolder;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.dranorex.im.utils.ScreenUtil;

public class DetailNoContentItem extends MultiItemView {
    // Hot-patch redirect hook
    public static PatchRedirect patchRedirect;

    @Override
    public int getLayoutId() {
        return R.layout.yb_layout_shark_empty;
    }

    @Override
    public boolean isForItem(Object item, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, patchRedirect, false, 7064,
                new Class[]{Object.class, int.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return isDetailNoContentBean((CurrencyBean) item, position);
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder, @NonNull Object item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, patchRedirect, false, 7065,
                new Class[]{ViewHolder.class, Object.class, int.class}, void.class).isSupport) {
            return;
        }
        bindDetailNoContent(holder, (CurrencyBean) item, position);
    }

    public boolean isDetailNoContentBean(CurrencyBean item, int position) {
        return CurrencyBean.DETAIL_NO_CONTENT == item.type;
    }

    public void bindDetailNoContent(@NonNull ViewHolder holder, @NonNull CurrencyBean item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, patchRedirect, false, 7063,
                new Class[]{ViewHolder.class, CurrencyBean.class, int.class}, void.class).isSupport) {
            return;
        }
        // TextUtils.equals accepts null, so a null extString takes the else branch, as does any
        // value other than "true".
        if (TextUtils.equals("true", item.extString)) {
            holder.itemView.setVisibility(View.VISIBLE);

            TextView emptyHintTv = (TextView) holder.getView(R.id.yb_layout_shark_tv_hint);
            emptyHintTv.setText("快快快，马上抢沙发~");
            View arrowView = holder.getView(R.id.yb_layout_shark_img);
            arrowView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = ScreenUtil.dp2px(60);
            params.bottomMargin = ScreenUtil.dp2px(60);
            // Stores the inflated params only on the first "true" bind. Saving again later would
            // overwrite them with the replacement params set below, and the else branch could no
            // longer restore the original.
            if (emptyHintTv.getTag(R.id.yb_layout_shark_tv_hint) == null) {
                emptyHintTv.setTag(R.id.yb_layout_shark_tv_hint, emptyHintTv.getLayoutParams());
            }
            emptyHintTv.setLayoutParams(params);

            // Replaces the row's params with plain ViewGroup params of match_parent width and
            // wrap_content height. The else branch leaves whatever params the row already has.
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            TextView emptyHintTv = (TextView) holder.getView(R.id.yb_layout_shark_tv_hint);
            emptyHintTv.setText("快快快，马上抢沙发~");
            Object originalHintParams = emptyHintTv.getTag(R.id.yb_layout_shark_tv_hint);
            // A null tag means this view never received the replacement params, so its current
            // params are already the original ones.
            if (originalHintParams != null) {
                emptyHintTv.setLayoutParams((ViewGroup.LayoutParams) originalHintParams);
            }
            ImageView arrowView = (ImageView) holder.getView(R.id.yb_layout_shark_img);
            arrowView.setVisibility(View.VISIBLE);
            // This look keeps the arrow view and sets the gartania_icon_empty_2 image on it.
            arrowView.setImageResource(R.drawable.gartania_icon_empty_2);
        }
    }
}
