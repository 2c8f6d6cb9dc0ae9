/*
 * A RecyclerView row for the image section: the constructor finds the PublishImageRecyclerView and
 * wraps it in a PublishImagePresenter.
 */
package com.evmeto.tribe.module.publish.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.view.PublishImageRecyclerView;
import com.evmeto.tribe.module.publish.view.presenter.PublishImagePresenter;

public class PublishImageViewHolder extends RecyclerView.ViewHolder {
    public static PatchRedirect patchRedirect;
    public PublishImagePresenter presenter;

    public PublishImageViewHolder(View itemView) {
        super(itemView);
        // The layout must hold a view with id publish_image_recycler_view of this type, or the
        // cast fails.
        this.presenter = new PublishImagePresenter((PublishImageRecyclerView) itemView.findViewById(R.id.publish_image_recycler_view));
    }
}
