/*
 * A RecyclerView row for group selection: the constructor finds the GroupSelectView in the row and
 * binds it to a new GroupSelectPresenter.
 */
package com.evmeto.tribe.module.publish.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.view.GroupSelectView;
import com.evmeto.tribe.module.publish.view.mvp.GroupSelectContract;
import com.evmeto.tribe.module.publish.view.presenter.GroupSelectPresenter;

public class GroupSelectViewHolder extends RecyclerView.ViewHolder {
    public static PatchRedirect patchRedirect;
    /**
     * Typed as the contract interface, so users of the holder see only
     * GroupSelectContract.IPresenter.
     */
    public GroupSelectContract.IPresenter presenter;

    public GroupSelectViewHolder(View itemView) {
        super(itemView);
        this.presenter = new GroupSelectPresenter((GroupSelectView) itemView.findViewById(R.id.publish_group_select));
    }
}
