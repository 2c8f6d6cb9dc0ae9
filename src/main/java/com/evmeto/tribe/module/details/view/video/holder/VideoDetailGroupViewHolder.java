/*
 * Shows the university group tied to a video: its cover, name and member line, with one of two
 * layouts chosen from the join state. Taps on the join button go to an optional listener. Taps on
 * the icon, either name, the member text or the second layout open the group page by its id. An
 * optional inflation listener is told at the end of each full bind.
 */
package com.evmeto.tribe.module.details.view.video.holder;

import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.tribe.lib.util.TribeUtil;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.view.video.base.VideoDetailBaseViewHolder;
import com.dranorex.module.group.R;
import com.dranorex.module.group.view.activity.GroupActivity;

public class VideoDetailGroupViewHolder extends VideoDetailBaseViewHolder implements View.OnClickListener {

    public View layoutOne;
    public View layoutTwo;
    public DYImageView iconView;
    public TextView nameView;
    public TextView nameView2;
    public TextView memberView;
    public TextView joinButton;
    public VideoDetailGroupInterface listener;

    public String universityId;
    public OnHolderInflated inflatedListener;

    public VideoDetailGroupViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindViews(View view) {
        layoutOne = view.findViewById(R.id.video_detail_group_layout1);
        layoutTwo = view.findViewById(R.id.video_detail_group_layout2);

        iconView = (DYImageView) view.findViewById(R.id.video_detail_group_icon);
        nameView = (TextView) view.findViewById(R.id.video_detail_group_name);
        nameView2 = (TextView) view.findViewById(R.id.video_detail_group_name2);
        memberView = (TextView) view.findViewById(R.id.video_detail_group_member);

        joinButton = (TextView) view.findViewById(R.id.video_detail_group_join_button);

        joinButton.setOnClickListener(this);
        iconView.setOnClickListener(this);
        memberView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        nameView2.setOnClickListener(this);
        layoutTwo.setOnClickListener(this);
    }

    @Override
    public void bindData(DetailInfoBean data) {
        // Without universityInfo, nothing is bound and the inflation listener is not notified.
        if (data.universityInfo == null) {
            return;
        }

        // Not joined shows layout one. Joined shows layout two unless stateChanged is set, in
        // which case layout one stays. For example, joinedStatus true with stateChanged false
        // gives layout two.
        if (data.universityInfo.joinedStatus) {
            if (data.universityInfo.stateChanged) {
                layoutOne.setVisibility(View.VISIBLE);
                layoutTwo.setVisibility(View.GONE);
            } else {
                layoutOne.setVisibility(View.GONE);
                layoutTwo.setVisibility(View.VISIBLE);
            }
        } else {
            layoutOne.setVisibility(View.VISIBLE);
            layoutTwo.setVisibility(View.GONE);
        }

        universityId = data.universityInfo.yid;
        DYImageLoader.getInstance().loadImageInto(getView().getContext(), iconView, data.universityInfo.cover);
        // Both name views get the same text because only one of the two layouts is visible at a
        // time.
        nameView.setText(data.universityInfo.name);
        nameView2.setText(data.universityInfo.name);

        // The member line is written only when both mname and num are present; otherwise the view
        // keeps its previous text. The formatted count is followed by mname and a fixed suffix.
        if (data.universityInfo.mname != null
                && data.universityInfo.num != null) {
            String memberNum = TribeUtil.formatWCount(data.universityInfo.num);
            memberView.setText(memberNum.concat(data.universityInfo.mname).concat("等你加入"));
        }

        if (data.universityInfo.joinedStatus) {
            joinButton.setVisibility(View.GONE);
        } else {
            joinButton.setVisibility(View.GONE);
        }

        // Called last, after every view above has been updated.
        if (inflatedListener != null) {
            inflatedListener.onInflated();
        }

    }

    public void setInflatedListener(OnHolderInflated inflatedListener) {
        this.inflatedListener = inflatedListener;
    }

    public void setListener(VideoDetailGroupInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Only the join button goes to the listener. Any other registered view starts
        // GroupActivity with the last bound universityId, which is null before a bind with group
        // info.
        if (v.getId() == R.id.video_detail_group_join_button) {
            if (listener != null) {
                listener.onJoinClicked();
            }
        } else {
            GroupActivity.start(getView().getContext(), universityId);
        }

    }

    public interface VideoDetailGroupInterface {
        void onJoinClicked();
    }

    public interface OnHolderInflated {
        void onInflated();
    }
}
