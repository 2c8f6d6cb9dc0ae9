/*
 * A RecyclerView row for the cover section: the constructor finds the PublishImageCoverView in the
 * row and wraps it in a new presenter, kept in a public field.
 */
package com.evmeto.tribe.module.publish.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.view.PublishImageCoverView;
import com.evmeto.tribe.module.publish.view.presenter.PublishImageCoverPresenter;

public class CoverViewHolder extends RecyclerView.ViewHolder {
    public static PatchRedirect patchRedirect;
    public PublishImageCoverPresenter presenter;

    public CoverViewHolder(View itemView) {
        super(itemView);
        // The row layout needs a view with id publish_cover of this type, or the cast fails.
        this.presenter = new PublishImageCoverPresenter((PublishImageCoverView) itemView.findViewById(R.id.publish_cover));
    }
}
