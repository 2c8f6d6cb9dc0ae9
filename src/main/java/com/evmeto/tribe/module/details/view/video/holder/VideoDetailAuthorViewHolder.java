/*
 * Shows the video owner's nickname, fan and video counts, and a follow button, hiding the button
 * when the owner is the signed-in user. Taps on the follow button go to an optional listener. Taps
 * on the root view open the owner's group detail page through the router.
 */
package com.evmeto.tribe.module.details.view.video.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.lib.util.TribeUtil;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.view.video.base.VideoDetailBaseViewHolder;
import com.dranorex.api.group.IModuleGroup;
import com.dranorex.module.group.R;

public class VideoDetailAuthorViewHolder extends VideoDetailBaseViewHolder implements View.OnClickListener {

    public TextView nicknameView;
    public TextView detailView;
    public TextView followView;
    public VideoDetailAuthorInterface listener;
    public String ownerUid;


    public VideoDetailAuthorViewHolder(View view) {
        super(view);
    }


    @Override
    public void bindViews(View view) {
        nicknameView = (TextView) view.findViewById(R.id.detail_video_author_nickname);
        detailView = (TextView) view.findViewById(R.id.detail_video_author_detail);
        followView = (TextView) view.findViewById(R.id.detail_video_author_follow);

        view.setOnClickListener(this);
        followView.setOnClickListener(this);
    }

    @Override
    public void bindData(DetailInfoBean data) {
        // Nothing is bound without owner info or after the weakly held root view is gone, because
        // the context for the formatted detail string comes from that view.
        if (data.ownerInfo == null || getView() == null) {
            return;
        }

        ownerUid = data.ownerInfo.uid;
        nicknameView.setText(data.ownerInfo.nickname);
        String videoCount = data.ownerInfo.videoCount;
        // Only the fan count goes through TribeUtil.formatWCount; the video count is shown as
        // received.
        String fansNum = TribeUtil.formatWCount(data.ownerInfo.fansCount);
        detailView.setText(getView().getContext().getString(R.string.detail_video_view_owner_detail, fansNum, videoCount));

        // The follow button is only ever hidden here, never shown again, so its visible state
        // comes from the layout.
        if (TextUtils.equals(UserInfoManager.getInstance().getUserId(), ownerUid)) {
            followView.setVisibility(View.GONE);
        }
    }

    public void setListener(VideoDetailAuthorInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detail_video_author_follow) {
            if (listener != null) {
                listener.onFollowClicked();
            }
        } else {
            // Any click other than follow opens the owner's homepage through the router. The
            // click is skipped when no module is returned.
            IModuleGroup module = DYRouter.getInstance().navigation(IModuleGroup.class);
            if (module != null) {
                // ownerUid stays null until bindData has run with owner info.
                module.openGroupDetail(getView().getContext(), ownerUid);
            }
        }
    }

    public interface VideoDetailAuthorInterface {
        void onFollowClicked();
    }

}
