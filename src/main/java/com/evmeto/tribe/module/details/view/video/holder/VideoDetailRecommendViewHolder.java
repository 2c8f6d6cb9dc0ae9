/*
 * Shows the recommend list's auto-play toggle. Its state is read from the shared
 * RecommendListManager singleton on bind and written back on each tap.
 */
package com.evmeto.tribe.module.details.view.video.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.tribe.module.details.RecommendListManager;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.view.video.base.VideoDetailBaseViewHolder;
import com.dranorex.module.group.R;

public class VideoDetailRecommendViewHolder extends VideoDetailBaseViewHolder implements View.OnClickListener {

    public ImageView autoPlayIcon;
    public TextView autoPlayText;

    public VideoDetailRecommendViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindViews(View view) {
        autoPlayIcon = (ImageView) view.findViewById(R.id.recommend_list_auto_play);
        autoPlayText = (TextView) view.findViewById(R.id.recommend_list_auto_play_text);

        autoPlayIcon.setOnClickListener(this);
    }

    @Override
    public void bindData(DetailInfoBean data) {
        // The data argument is unused; the icon's selected state mirrors the global auto-play
        // flag.
        autoPlayIcon.setSelected(RecommendListManager.getInstance().isAutoPlay());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.recommend_list_auto_play) {
            // The icon's selected state drives the toggle: it is flipped and the new value stored.
            // Manager and icon stay in step unless the flag changes elsewhere without a rebind.
            if (autoPlayIcon.isSelected()) {
                autoPlayIcon.setSelected(false);
                RecommendListManager.getInstance().setAutoPlay(false);
            } else {
                autoPlayIcon.setSelected(true);
                RecommendListManager.getInstance().setAutoPlay(true);
            }
        }
    }

}
