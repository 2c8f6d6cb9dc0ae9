/*
 * A RecyclerView row for the rich content title: the constructor wraps the row's
 * RichContentTitleView in a new RichContentTitlePresenter.
 */
package com.evmeto.tribe.module.publish.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.view.RichContentTitleView;
import com.evmeto.tribe.module.publish.view.mvp.RichContentTitleContract;
import com.evmeto.tribe.module.publish.view.presenter.RichContentTitlePresenter;

public class RichContentTitleViewHolder extends RecyclerView.ViewHolder {
    public static PatchRedirect patchRedirect;
    /**
     * Typed as the contract interface, so users of the holder reach the presenter only through
     * RichContentTitleContract.IPresenter.
     */
    public RichContentTitleContract.IPresenter presenter;

    public RichContentTitleViewHolder(View itemView) {
        super(itemView);
        this.presenter = new RichContentTitlePresenter((RichContentTitleView) itemView.findViewById(R.id.rich_content_title));
    }
}
