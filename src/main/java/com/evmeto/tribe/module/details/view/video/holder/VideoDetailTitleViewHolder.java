/*
 * Binds the title section of the video detail header and lets a tap on the title toggle the
 * description. bindViews must run before bindData and before any click, because it looks up the
 * three text views and registers the title's click listener. bindData then fills those views from
 * the bean's videoInfo.
 */
package com.evmeto.tribe.module.details.view.video.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmeto.tribe.lib.util.TribeUtil;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.view.video.base.VideoDetailBaseViewHolder;
import com.dranorex.module.group.R;

/**
 * Title part of the video detail header: the video title, its play count and the description.
 * A tap on the title shows or hides the description.
 */
public class VideoDetailTitleViewHolder extends VideoDetailBaseViewHolder implements View.OnClickListener {

    public TextView titleView;
    public TextView playCountView;
    public TextView contentView;

    public VideoDetailTitleViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.detail_video_title_text);
        playCountView = (TextView) view.findViewById(R.id.detail_video_title_play_count);
        contentView = (TextView) view.findViewById(R.id.detail_video_title_content);

        titleView.setOnClickListener(this);
    }

    @Override
    public void bindData(DetailInfoBean data) {
        // If the data, its video info or the root view is missing, the views keep whatever they
        // showed before.
        if (data == null || data.videoInfo == null || getView() == null) {
            return;
        }
        titleView.setText(data.videoInfo.title);
        // The raw view count is formatted by TribeUtil.formatWCount and then inserted into the
        // play-count string resource.
        playCountView.setText(getView().getContext().getString(R.string.detail_video_view_play_count,
                TribeUtil.formatWCount(data.videoInfo.viewNum)));
        contentView.setText(data.videoInfo.content);
        // A null or empty description hides the content view from the start.
        contentView.setVisibility(TextUtils.isEmpty(data.videoInfo.content) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // This reads the text that bindData set, so a tap on the title does nothing when the video
        // has no description.
        if (TextUtils.isEmpty(contentView.getText())) {
            return;
        }
        contentView.setVisibility(contentView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
