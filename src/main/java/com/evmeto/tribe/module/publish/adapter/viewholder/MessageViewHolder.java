/*
 * A RecyclerView row for the message section: the constructor wraps the row's PublishMessageView
 * in a new PublishMessagePresenter.
 */
package com.evmeto.tribe.module.publish.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.view.PublishMessageView;
import com.evmeto.tribe.module.publish.view.presenter.PublishMessagePresenter;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    public static PatchRedirect patchRedirect;
    public PublishMessagePresenter presenter;

    public MessageViewHolder(View itemView) {
        super(itemView);
        // The layout must hold a view with id publish_message of this type, or the cast fails.
        this.presenter = new PublishMessagePresenter((PublishMessageView) itemView.findViewById(R.id.publish_message));
    }
}
