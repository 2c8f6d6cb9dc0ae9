/*
 * A RecyclerView row for location selection: the constructor finds the LocationSelectView and
 * creates its LocationSelectPresenter once per holder.
 */
package com.evmeto.tribe.module.publish.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.view.LocationSelectView;
import com.evmeto.tribe.module.publish.view.presenter.LocationSelectPresenter;

public class LocationSelectViewHolder extends RecyclerView.ViewHolder {
    public static PatchRedirect patchRedirect;
    public LocationSelectPresenter presenter;

    public LocationSelectViewHolder(View itemView) {
        super(itemView);
        // The layout must hold a view with id publish_location_select of this type, or the cast
        // fails.
        this.presenter = new LocationSelectPresenter((LocationSelectView) itemView.findViewById(R.id.publish_location_select));
    }
}
