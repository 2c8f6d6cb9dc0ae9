/*
 * Places one header view, built elsewhere and passed to the constructor, at the top of the
 * comment_detail_header_main LinearLayout each time the header row is bound. bindItem casts the
 * item to CommentDetailHeaderBean and forwards to bindHeader. Both methods first offer their
 * arguments to PatchProxy and return early when it reports isSupport. The bean itself is never
 * read, so what the header shows comes entirely from headerView.
 */
package com.evmeto.comment.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.evmeto.comment.R;
import com.evmeto.comment.bean.CommentDetailHeaderBean;
import com.evmeto.comment.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.comment.widget.multitypeadapter.base.ViewHolder;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class CommentDetailHeaderItem extends MultiItemView {
    // Hot-patch redirect hook
    public static PatchRedirect patchRedirect;
    /**
     * This one instance is shared across binds: it moves into whichever holder is bound last,
     * which leaves earlier holders without it.
     */
    public View headerView;

    public CommentDetailHeaderItem(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_detail_header_item;
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder, @NonNull Object item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, patchRedirect, false, 7184,
                new Class[]{ViewHolder.class, Object.class, int.class}, void.class).isSupport) {
            return;
        }
        bindHeader(holder, (CommentDetailHeaderBean) item, position);
    }

    public void bindHeader(@NonNull ViewHolder holder, @NonNull CommentDetailHeaderBean item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, patchRedirect, false, 7183,
                new Class[]{ViewHolder.class, CommentDetailHeaderBean.class, int.class}, void.class).isSupport) {
            return;
        }
        LinearLayout parent = (LinearLayout) holder.getView(R.id.comment_detail_header_main);
        // A View can have only one parent and addView throws if it already has one, so it is
        // detached first. removeView takes only the header out of that old parent, leaving its
        // other children in place.
        ViewGroup group = (ViewGroup) headerView.getParent();
        if (group != null) {
            group.removeView(headerView);
        }
        // Index 0 puts the header before any children the layout already holds.
        parent.addView(headerView, 0);
    }
}
