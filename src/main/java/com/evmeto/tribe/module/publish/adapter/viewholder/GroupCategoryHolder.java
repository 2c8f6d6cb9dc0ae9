/*
 * A RecyclerView row for group categories: the constructor wraps the row's GroupCategoryView in a
 * new GroupCategoryPresenter.
 */
package com.evmeto.tribe.module.publish.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.view.GroupCategoryView;
import com.evmeto.tribe.module.publish.view.mvp.GroupCategoryContract;
import com.evmeto.tribe.module.publish.view.presenter.GroupCategoryPresenter;

public class GroupCategoryHolder extends RecyclerView.ViewHolder {
    public static PatchRedirect patchRedirect;
    /**
     * Typed as the contract interface, so users of the holder reach the presenter only through
     * GroupCategoryContract.IPresenter.
     */
    public GroupCategoryContract.IPresenter presenter;

    public GroupCategoryHolder(View itemView) {
        super(itemView);
        this.presenter = new GroupCategoryPresenter((GroupCategoryView) itemView.findViewById(R.id.group_category_view));
    }
}
