/*
 * A RecyclerView row for the title: it uses the same presenter type as MessageViewHolder, but
 * binds it to the view with id publish_title.
 */
package com.evmeto.tribe.module.publish.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.view.PublishMessageView;
import com.evmeto.tribe.module.publish.view.presenter.PublishMessagePresenter;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    public static PatchRedirect patchRedirect;
    public PublishMessagePresenter presenter;

    public TitleViewHolder(View itemView) {
        super(itemView);
        // That view must be a PublishMessageView, or the cast fails.
        this.presenter = new PublishMessagePresenter((PublishMessageView) itemView.findViewById(R.id.publish_title));
    }
}
