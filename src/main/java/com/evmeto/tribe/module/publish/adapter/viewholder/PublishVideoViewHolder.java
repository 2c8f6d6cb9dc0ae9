/*
 * A RecyclerView row for the video section: the constructor finds the PublishVideoRecyclerView and
 * wraps it in a PublishVideoPresenter.
 */
package com.evmeto.tribe.module.publish.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.view.PublishVideoRecyclerView;
import com.evmeto.tribe.module.publish.view.presenter.PublishVideoPresenter;

public class PublishVideoViewHolder extends RecyclerView.ViewHolder {
    public static PatchRedirect patchRedirect;
    public PublishVideoPresenter presenter;

    public PublishVideoViewHolder(View itemView) {
        super(itemView);
        // The layout must hold a view with id publish_video_recycler_view of this type, or the
        // cast fails.
        this.presenter = new PublishVideoPresenter((PublishVideoRecyclerView) itemView.findViewById(R.id.publish_video_recycler_view));
    }
}
