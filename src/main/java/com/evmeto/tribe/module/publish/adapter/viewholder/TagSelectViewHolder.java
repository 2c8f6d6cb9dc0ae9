/*
 * A RecyclerView row for tag selection: the constructor finds the TagSelectView in the row and
 * binds it to a new TagSelectPresenter.
 */
package com.evmeto.tribe.module.publish.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.view.TagSelectView;
import com.evmeto.tribe.module.publish.view.mvp.TagSelectContract;
import com.evmeto.tribe.module.publish.view.presenter.TagSelectPresenter;

public class TagSelectViewHolder extends RecyclerView.ViewHolder {
    public static PatchRedirect patchRedirect;
    /**
     * Typed as the contract interface, so users of the holder see only
     * TagSelectContract.IPresenter.
     */
    public TagSelectContract.IPresenter presenter;

    public TagSelectViewHolder(View itemView) {
        super(itemView);
        this.presenter = new TagSelectPresenter((TagSelectView) itemView.findViewById(R.id.publish_tag_select));
    }
}
