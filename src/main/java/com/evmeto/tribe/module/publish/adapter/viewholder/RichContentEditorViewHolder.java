/*
 * A RecyclerView row for the rich content editor: the constructor finds the RichContentEditorView
 * and gives it a new RichContentEditorPresenter, one per holder.
 */
package com.evmeto.tribe.module.publish.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.view.RichContentEditorView;
import com.evmeto.tribe.module.publish.view.presenter.RichContentEditorPresenter;

public class RichContentEditorViewHolder extends RecyclerView.ViewHolder {
    public static PatchRedirect patchRedirect;
    public RichContentEditorPresenter presenter;

    public RichContentEditorViewHolder(View itemView) {
        super(itemView);
        // The layout must hold a view with id publish_rich_content_editor_view of this type, or
        // the cast fails.
        this.presenter = new RichContentEditorPresenter((RichContentEditorView) itemView.findViewById(R.id.publish_rich_content_editor_view));
    }
}
