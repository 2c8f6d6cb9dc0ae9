/*
 * Drives the feed, collect, share and chat actions under a video. bindData switches icons and
 * labels for the collected and recommended states and hides the feed counter at zero. Each tap is
 * forwarded to one optional listener. showSvga plays a short feeding animation in place of the
 * feed icon and restores the icon when it finishes. dismissGuide acts only if guideHelper has been
 * assigned.
 */
package com.evmeto.tribe.module.details.view.video.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.svga.view.DYSVGAView;
import com.evmeto.lib.utils.guidehelper.GuideHelper;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.view.video.base.VideoDetailBaseViewHolder;
import com.opensource.svgaplayer.SVGACallback;
import com.orhanobut.logger.MasterLog;
import com.dranorex.module.group.R;

public class VideoDetailFunctionViewHolder extends VideoDetailBaseViewHolder implements View.OnClickListener {

    /**
     * Asset name that showSvga loads from the app assets.
     */
    public static final String svgaFileName = "send_drumsticks.svga";
    public static final String TAG = VideoDetailFunctionViewHolder.class.getSimpleName();
    public VideoDetailFunctionInterface listener;
    //引导
    public GuideHelper guideHelper = null;

    public RelativeLayout feedLayout;
    public FrameLayout feedFunctionFrame;
    public FrameLayout collectFunction;
    public FrameLayout shareFunction;
    public FrameLayout chatFunction;
    public TextView feedCount;
    public TextView feedText;
    public TextView collectText;
    public ImageView collectIcon;
    public ImageView feedIcon;
    public DYSVGAView feedSvga;


    public VideoDetailFunctionViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindViews(View view) {
        feedLayout = (RelativeLayout) view.findViewById(R.id.video_detail_feed_function);
        collectFunction = (FrameLayout) view.findViewById(R.id.video_detail_collect_function);
        shareFunction = (FrameLayout) view.findViewById(R.id.video_detail_share_function);
        chatFunction = (FrameLayout) view.findViewById(R.id.video_detail_chat_function);
        collectIcon = (ImageView) view.findViewById(R.id.video_detail_collect_icon);
        feedIcon = (ImageView) view.findViewById(R.id.video_detail_feed_icon);
        feedCount = (TextView) view.findViewById(R.id.video_detail_feed_count);
        feedText = (TextView) view.findViewById(R.id.video_detail_feed_text);
        collectText = (TextView) view.findViewById(R.id.video_detail_collect_text);
        feedSvga = (DYSVGAView) view.findViewById(R.id.video_detail_feed_svga);
        feedFunctionFrame = (FrameLayout) view.findViewById(R.id.video_detail_feed_function_fl);

        feedLayout.setOnClickListener(this);
        collectFunction.setOnClickListener(this);
        shareFunction.setOnClickListener(this);
        chatFunction.setOnClickListener(this);
    }

    @Override
    public void bindData(DetailInfoBean data) {
        // The collected state is bound before the recommendInfo check, so it updates even when
        // recommendation data is missing.
        if (data.isCollected) {
            collectIcon.setImageResource(R.drawable.icon_video_detail_collected);
            collectText.setText("已收藏");
        } else {
            collectIcon.setImageResource(R.drawable.icon_video_detail_collect);
            collectText.setText("收藏");
        }

        // Without recommendInfo, the feed count, icon and label keep whatever they last showed.
        if (data.recommendInfo == null) {
            return;
        }

        // The count is compared as a string, so only the exact text 0 hides it. For example, "00"
        // stays visible, and a null num also compares unequal and leaves the counter visible.
        if (TextUtils.equals(data.recommendInfo.num, "0")) {
            feedCount.setVisibility(View.GONE);
        } else {
            feedCount.setVisibility(View.VISIBLE);
        }
        // The text is set even while hidden, so making the counter visible later needs no extra
        // setText.
        feedCount.setText(data.recommendInfo.num);

        if (data.recommendInfo.isRecommended) {
            feedIcon.setImageResource(R.drawable.icon_video_detail_feeded);
            feedText.setText("已投食");
        } else {
            feedIcon.setImageResource(R.drawable.icon_video_detail_feed);
            feedText.setText("投食");
        }
    }

    /**
     * The log tag is the class's simple name.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessors that the delayed Runnable in showSvga uses to reach this holder's views.
     */
    public static DYSVGAView getSvga(VideoDetailFunctionViewHolder viewHolder) {
        return viewHolder.feedSvga;
    }

    public static ImageView getFeedIcon(VideoDetailFunctionViewHolder viewHolder) {
        return viewHolder.feedIcon;
    }

    /**
     * 取消引导
     */
    public void dismissGuide() {
        // Does nothing when no guide has been assigned.
        if (guideHelper != null) {
            guideHelper.dismiss();
        }
    }

    public void setListener(VideoDetailFunctionInterface listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tap is matched by view id against the four containers registered in bindViews.
        // Unmatched ids are ignored, and a tap is dropped when no listener is set.
        if (id == R.id.video_detail_feed_function) {
            if (listener != null) {
                listener.onFeedClicked();
            }
        } else if (id == R.id.video_detail_collect_function) {
            if (listener != null) {
                listener.onCollectClicked();
            }
        } else if (id == R.id.video_detail_share_function) {
            if (listener != null) {
                listener.onShareClicked();
            }
        } else if (id == R.id.video_detail_chat_function) {
            if (listener != null) {
                listener.onChatClicked();
            }
        }
    }

    public void release() {
    }

    /**
     * Playback starts 200 ms after the call, posted on the animation view itself. Nothing happens
     * if that view was not found in bindViews.
     */
    public void showSvga() {
        if (feedSvga != null) {
            feedSvga.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MasterLog.d(getTag(), "showSvga");
                    // While it plays, the animation view replaces the feed icon, and the named
                    // asset is started through showFromAssetsNew.
                    if (getSvga(VideoDetailFunctionViewHolder.this) != null) {
                        getSvga(VideoDetailFunctionViewHolder.this).setVisibility(View.VISIBLE);
                        getFeedIcon(VideoDetailFunctionViewHolder.this).setVisibility(View.GONE);
                        getSvga(VideoDetailFunctionViewHolder.this)
                                .showFromAssetsNew(5, svgaFileName);
                        // The callback is set after playback starts. onFinished hides the
                        // animation view and shows the feed icon again; the other callbacks do
                        // nothing.
                        getSvga(VideoDetailFunctionViewHolder.this).setCallback(new SVGACallback() {
                            @Override
                            public void onPause() {
                            }

                            @Override
                            public void onFinished() {
                                MasterLog.d(getTag(), "onFinished : ");
                                getSvga(VideoDetailFunctionViewHolder.this).setVisibility(View.GONE);
                                getFeedIcon(VideoDetailFunctionViewHolder.this).setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onRepeat() {
                            }

                            @Override
                            public void onStep(int frame, double percentage) {
                            }
                        });
                    }
                }
            }, 200L);
        }
    }

    /**
     * Callbacks for the four action taps, one call per matching click, delivered on the main
     * thread like any click listener.
     */
    public interface VideoDetailFunctionInterface {
        void onFeedClicked();

        void onCollectClicked();

        void onShareClicked();

        void onChatClicked();
    }
}
