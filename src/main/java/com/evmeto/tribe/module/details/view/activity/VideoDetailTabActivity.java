/*
 * Runs a video post's detail screen: a player on top, and below it a ViewPager with a detail tab
 * at index 0 and, when a comment provider exists, a comment tab at index 1. The static start
 * methods pack a content id and type, plus optional stream data, a full detail bean and a
 * recommend hash, into an Intent. onCreate builds the player at once when the incoming stream is
 * unexpired or already cached. Otherwise lazyInflateVideoDetail fills playerInfo and starts it
 * once details arrive. Near the end of playback the player callback shows an upcoming-video label,
 * and on completion it finishes this screen and opens the next item from RecommendListManager
 * under the recommendHash that chained screens share. Lifecycle methods pause, restore and release
 * the player, and rotation swaps full-screen and portrait overlays.
 */
package com.evmeto.tribe.module.details.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evmeto.commentbridge.bean.CommentHandler;
import com.evmeto.commentbridge.callback.ICommentCallBack;
import com.evmeto.commentbridge.router.ICommentProvider;
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.svga.view.DYSVGAView;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.module.base.event.ActivityEvent;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.viewpager.CustomerViewPager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.lib.util.TribeUtil;
import com.evmeto.tribe.module.details.RecommendListManager;
import com.evmeto.tribe.module.details.adapter.DetailPagerAdapter;
import com.evmeto.tribe.module.details.api.DetailInfo;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.bean.DrumStickResultBean;
import com.evmeto.tribe.module.details.constant.DetailConstants;
import com.evmeto.tribe.module.details.view.fragment.VideoDetailFragment;
import com.evmeto.tribe.module.details.view.groupmanager.GroupManagerDialogBuilder;
import com.evmeto.tribe.module.details.view.widget.BottomBarView;
import com.evmeto.tribe.module.details.view.widget.VideoBarView;
import com.evmeto.tribe.module.details.view.widget.VideoDetailHorizontalView;
import com.orhanobut.logger.MasterLog;
import com.dranorex.DYStatusView;
import com.dranorex.api.group.JoinGroupManger;
import com.dranorex.api.group.bean.UniversityInfoBean;
import com.dranorex.api.group.event.ChatRoomDestroyActivityEvent;
import com.dranorex.api.group.manager.FollowManager;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;
import com.dranorex.api.usercenter.homepage.IHomepageProvider;
import com.dranorex.module.group.R;
import com.dranorex.player.bean.BaseVideoBean;
import com.dranorex.player.bean.PlayerStreamBean;
import com.dranorex.player.common.OrientationDetector;
import com.dranorex.player.log.MiaoKaiLog;
import com.dranorex.player.presenter.BaseVodPlayerPresenter;
import com.dranorex.player.storage.VideoStorage;
import com.dranorex.player.storage.VideoStorageBean;
import com.dranorex.player.utils.BackPressedUtils;
import com.dranorex.player.utils.SettingCacheHelper;
import com.dranorex.player.view.VodPlayerContainer;
import com.dranorex.player.view.VodPlayerDotCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Most methods first call PatchProxy.proxy and return at once when isSupport is true, handing back
 * the proxied result where the method has one; their own body runs only otherwise. The activity is
 * the IVideoDetailTab target for its detail fragment, the OrientationDetector listener and the
 * click listener for the play area.
 */
public class VideoDetailTabActivity extends ImageVideoDetailActivity implements VideoDetailFragment.IVideoDetailTab, DYIMagicHandler, OrientationDetector.OrientationChangeListener, View.OnClickListener {
    public static PatchRedirect patchRedirect;

    public static final String TAG = "VideoDetailTabActivity";

    /**
     * The what of the single delayed message posted by initMagicHandler; the listener ignores
     * every other what.
     */
    public static final int MSG_REFRESH_FUNCTION = 1;

    public DetailPagerAdapter detailPagerAdapter;
    public SlidingTabLayout tabLayout;
    public TextView commentNumView;
    public CustomerViewPager viewPager;

    /**
     * Stream data gathered in stages by onDetailInfoReady, onCreate and lazyInflateVideoDetail,
     * then handed to initPlayer, which copies it into a BaseVideoBean.
     */
    public PlayerBean playerInfo = new PlayerBean();

    public Fragment commentFragment;

    /**
     * Null until initPlayer runs. The video bar and full-screen bar that call
     * videoBarClickListener are created in initPlayer after this is assigned.
     */
    public BaseVodPlayerPresenter player;

    public OrientationDetector orientationDetector;

    /**
     * Cleared just before this screen finishes to open another item, so onStop then leaves the
     * player untouched.
     */
    public boolean keepPlaying = true;
    /**
     * 0 means nothing to restore, 1 means playing and paused by onStop, 2 means preparing and
     * stopped by onStop; onRestart reads it.
     */
    public int lastPlayState = 0;
    public BaseVideoBean videoBean;

    public DYMagicHandler magicHandler;

    /**
     * When true, onDestroy resets RecommendListManager for recommendHash. The auto-next and
     * recommend paths clear it because the next screen receives the same hash and still needs that
     * list.
     */
    public boolean releaseOnDestroy = true;
    /**
     * Set the first time onPlayProgress reaches the last stretch with auto-play on and the detail
     * tab selected, so the upcoming label is filled once per screen.
     */
    public boolean recommendNavigated = false;
    public boolean pendingRecommend = false;
    /**
     * Makes initPlayer run at most once, whether it is called from onCreate,
     * lazyInflateVideoDetail or a tap on the play area.
     */
    public boolean playerStarted = false;
    /**
     * Set once onComplete has moved on to the next item, so a repeated completion callback does
     * nothing.
     */
    public boolean autoNextTriggered = false;
    /**
     * Set when the detail load returned null; onStatusEmpty and onStatusLoading then leave the
     * fragment alone while the deleted state shows.
     */
    public boolean detailDeleted = false;
    /**
     * Set in onBackPressed before super runs, so the onStop that follows can tell a closing screen
     * from one going to the background.
     */
    public boolean backPressed;

    public VideoDetailFragment detailFragment;
    public String commentNum;
    /**
     * Set by the delayed message. resumeFunctionIfNeeded clears it only after actually resuming
     * the function bar in portrait, so a message that lands in landscape is served at the next
     * turn to portrait.
     */
    public boolean pendingRefresh = false;

    // 横竖屏下覆盖在播放器上的视图
    public View portraitCustomView;
    public View horizontalCustomView;
    public VideoDetailHorizontalView horizontalView;
    public VideoBarView videoBarView;

    // 视频结束前显示即将播放
    public TextView nextVideoHorizontalText;
    public TextView nextVideoPortraitText;

    /**
     * Key into RecommendListManager. It comes from the intent when a previous detail screen opened
     * this one; otherwise it is this instance's hashCode().
     */
    public int recommendHash;

    public Dialog actionDialog;
    public Dialog managerDialog;

    /**
     * When true, onBackPressed stops playback even during a seamless switch-back.
     */
    public boolean chatRoomDestroyed;

    /**
     * Shared by the portrait VideoBarView and the full-screen VideoDetailHorizontalView, both set
     * up in initPlayer.
     */
    public VideoBarView.OnClickListener videoBarClickListener = new VideoBarView.OnClickListener() {
        public static PatchRedirect patchRedirect;

        @Override
        public void onManagerClick() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4500, new Class[0], void.class).isSupport) {
                return;
            }
            // The video is paused first, and the manager sheet is built in a runnable posted 10 ms
            // later on the main handler. The result is kept in managerDialog so a turn to
            // landscape can dismiss it.
            if (VideoDetailTabActivity.this.player.isVideoPlaying()) {
                VideoDetailTabActivity.this.player.pauseVideo();
            }
            VideoDetailTabActivity.this.getMainHandler().postDelayed(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5061, new Class[0], void.class).isSupport) {
                        return;
                    }
                    VideoDetailTabActivity activity = VideoDetailTabActivity.this;
                    activity.managerDialog = GroupManagerDialogBuilder.Companion.showPostMenu(activity, activity.detailInfoBean);
                }
            }, 10L);
        }

        @Override
        public void onShareClick() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4499, new Class[0], void.class).isSupport) {
                return;
            }
            VideoDetailTabActivity activity = VideoDetailTabActivity.this;
            // Share is ignored until video details exist; otherwise it records the tap, pauses
            // playback and goes on to onJoinClick.
            if (activity.detailInfoBean != null && activity.detailInfoBean.videoInfo != null) {
                activity.dotShareClick();
                if (activity.player.isVideoPlaying()) {
                    activity.player.pauseVideo();
                }
                activity.onJoinClick();
            }
        }

        @Override
        public void onBackClick() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4498, new Class[0], void.class).isSupport) {
                return;
            }
            VideoDetailTabActivity.this.onBackPressed();
        }
    };

    @Override
    public void onActivityEvent(ActivityEvent event) {
        // Only the chat-room destroy event is recorded, for onBackPressed; all other events are
        // ignored.
        if (event instanceof ChatRoomDestroyActivityEvent) {
            chatRoomDestroyed = true;
        }
    }

    /**
     * Mutable carrier of the fields initPlayer copies into a BaseVideoBean; forcePlay becomes that
     * bean's enabled flag. The private constructor means only this activity creates one.
     */
    public static class PlayerBean {
        public static PatchRedirect patchRedirect;

        public String mediaId;
        public String url;
        public String title;
        public String cover;
        public String size;
        public String expire;
        public String streamInfo;
        public boolean forcePlay = true;

        private PlayerBean() {
        }
    }

    /**
     * Opens the screen for a shared link with only id and type, plus a share flag and the gid and
     * whiteList entries of map, so map must be non-null. With clearFlag the intent uses
     * FLAG_ACTIVITY_SINGLE_TOP. Unlike the other starters, this one never adds
     * FLAG_ACTIVITY_NEW_TASK for non-Activity contexts.
     */
    public static void startSharedDetailActivity(Context context, String id, String type, Map<String, String> map, boolean clearFlag) {
        if (PatchProxy.proxy(new Object[]{context, id, type, map, new Byte(clearFlag ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 4317,
                new Class[]{Context.class, String.class, String.class, Map.class, boolean.class}, void.class).isSupport) {
            return;
        }
        MasterLog.d(TAG, "contentId is : " + id + " | contentType is : " + type);
        Intent intent = new Intent(context, VideoDetailTabActivity.class);
        intent.putExtra(DetailConstants.CONTENT_ID_KEY, id);
        intent.putExtra(DetailConstants.CONTENT_TYPE_KEY, type);
        if (clearFlag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra(DetailConstants.SHARE_CODE_KEY, true);
        intent.putExtra(DetailConstants.SHARE_GID_KEY, map.get("gid"));
        intent.putExtra(DetailConstants.SHARE_WHITE_LIST_KEY, map.get("whiteList"));
        context.startActivity(intent);
    }

    /**
     * Used by the auto-next and recommend paths. It copies the bean's stream fields into a
     * DetailInfo, passes the whole bean under NEXT_VIDEO_DETAIL_KEY for initView to show at once,
     * and forwards hashCode so the new screen shares the recommend list. detailInfoBean.videoInfo
     * and its cover must be non-null. forcePlay is always true and isSeamlessSwitchBack always
     * false.
     */
    public static void startDetailActivity(Context context, DetailInfoBean detailInfoBean, int hashCode) {
        if (PatchProxy.proxy(new Object[]{context, detailInfoBean, new Integer(hashCode)}, null, patchRedirect, true, 4319,
                new Class[]{Context.class, DetailInfoBean.class, int.class}, void.class).isSupport) {
            return;
        }
        DetailInfo detailInfo = new DetailInfo();
        detailInfo.contentId = detailInfoBean.contentId;
        detailInfo.contentType = detailInfoBean.contentType;
        detailInfo.streamUrl = detailInfoBean.videoInfo.streamUrl;
        detailInfo.cover = detailInfoBean.videoInfo.cover.imgUrl;
        detailInfo.vid = detailInfoBean.videoInfo.mediaId;
        detailInfo.streamExpire = detailInfoBean.videoInfo.streamExpire;
        detailInfo.size = detailInfoBean.videoInfo.streamSize;
        detailInfo.isSeamlessSwitchBack = false;
        detailInfo.forcePlay = true;
        detailInfo.streamInfo = detailInfoBean.videoInfo.streamInfo;

        Intent intent = new Intent(context, VideoDetailTabActivity.class);
        intent.putExtra(DetailConstants.CONTENT_ID_KEY, detailInfoBean.contentId);
        intent.putExtra(DetailConstants.CONTENT_TYPE_KEY, detailInfoBean.contentType);
        intent.putExtra(DetailConstants.VIDEO_DETAIL_INFO_KEY, detailInfo);
        intent.putExtra(DetailConstants.NEXT_VIDEO_DETAIL_KEY, detailInfoBean);
        intent.putExtra(DetailConstants.RECOMMEND_HASH_CODE_KEY, hashCode);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The plainest entry: the intent carries only id and type, with no stream data or detail bean.
     */
    public static void startDetailActivityById(Context context, String id, String type) {
        if (PatchProxy.proxy(new Object[]{context, id, type}, null, patchRedirect, true, 4316,
                new Class[]{Context.class, String.class, String.class}, void.class).isSupport) {
            return;
        }
        MasterLog.d(TAG, "contentId is : " + id + " | contentType is : " + type);
        Intent intent = new Intent(context, VideoDetailTabActivity.class);
        intent.putExtra(DetailConstants.CONTENT_ID_KEY, id);
        intent.putExtra(DetailConstants.CONTENT_TYPE_KEY, type);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Records the clickKey timestamp in MiaoKaiLog. onCreate later records pageLoadKey and
     * initPlayer records firstFrameKey. The DetailInfo travels under VIDEO_DETAIL_INFO_KEY.
     */
    public static void startDetailWithInfo(Context context, DetailInfo detailInfo) {
        if (PatchProxy.proxy(new Object[]{context, detailInfo}, null, patchRedirect, true, 4318,
                new Class[]{Context.class, DetailInfo.class}, void.class).isSupport) {
            return;
        }
        MiaoKaiLog.recordTimestamp(MiaoKaiLog.clickKey);

        Intent intent = new Intent(context, VideoDetailTabActivity.class);
        intent.putExtra(DetailConstants.CONTENT_ID_KEY, detailInfo.contentId);
        intent.putExtra(DetailConstants.CONTENT_TYPE_KEY, detailInfo.contentType);
        intent.putExtra(DetailConstants.VIDEO_DETAIL_INFO_KEY, detailInfo);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_video_activity;
    }

    /**
     * A null result means the content is unavailable. detailDeleted is set first so status
     * callbacks in the meantime leave the view alone. The delete status view shows an empty state,
     * and 500 ms later a toast appears and the screen finishes. A non-null bean is stored and
     * rendered.
     */
    private void onDetailResult(DetailInfoBean detailInfoBean) {
        if (PatchProxy.proxy(new Object[]{detailInfoBean}, this, patchRedirect, false, 4335, new Class[]{DetailInfoBean.class}, void.class).isSupport) {
            return;
        }
        if (detailInfoBean == null) {
            detailDeleted = true;
            deleteStatusView.setVisibility(View.VISIBLE);

            deleteStatusView.setEmptyResIds(R.string.error_msg_data_unavailable_delete, 0, R.drawable.gartania_icon_error_3);
            deleteStatusView.showEmptyView();
            deleteStatusView.postDelayed(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4155, new Class[0], void.class).isSupport) {
                        return;
                    }
                    ToastUtils.show("内容无法访问");
                    VideoDetailTabActivity.this.finish();
                }
            }, 500L);
            return;
        }

        this.detailInfoBean = detailInfoBean;
        lazyInflateVideoDetail(detailInfoBean);
    }

    // 判断 streamExpire 是否有效
    private boolean isStreamValid(String streamExpire) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamExpire}, this, patchRedirect, false, 4325, new Class[]{String.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }

        try {
            if (Long.valueOf(streamExpire) > DYNetTime.getServerTimeSeconds()) {
                return true;
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Wires the player once: container, orientation detector, a BaseVideoBean copied from
     * playerBean, the dot callback, the top bar, the full-screen bar and both cover overlays. The
     * video bean is set after all views are attached. Finally the overlays are matched to the
     * current orientation, and full screen is entered if the activity is already landscape.
     */
    private void initPlayer(PlayerBean playerBean) {
        if (PatchProxy.proxy(new Object[]{playerBean}, this, patchRedirect, false, 4331, new Class[]{PlayerBean.class}, void.class).isSupport || playerStarted) {
            return;
        }
        playerStarted = true;
        VodPlayerContainer container = new VodPlayerContainer(this);
        player = new BaseVodPlayerPresenter(this);
        player.bindView(container.playerView);
        player.setLocked2(true);
        player.bindOrientationDetector(orientationDetector);

        videoBean = new BaseVideoBean();
        videoBean.vid = playerBean.mediaId;
        videoBean.url = playerBean.url;
        videoBean.cover = playerBean.cover;
        videoBean.streamExpire = playerBean.expire;
        videoBean.title = playerBean.title;
        videoBean.type = playerBean.streamInfo;
        videoBean.enabled = playerBean.forcePlay;

        // Marks firstFrameKey just before the player is configured with a video.
        MiaoKaiLog.recordTimestamp(MiaoKaiLog.firstFrameKey);

        player.setContainer(container);
        // Most callbacks only fill a DotExt with the keys shown; onComplete and onPlayProgress
        // drive the upcoming label and the move to the next item.
        player.setDotCallback(new VodPlayerDotCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onDotEvent(String tt) {
                if (PatchProxy.proxy(new Object[]{tt}, this, patchRedirect, false, 4622, new Class[]{String.class}, void.class).isSupport) {
                    return;
                }
                DotExt dotExt = DotExt.obtain();
                dotExt.putExt("ea", "video-bartime");
                dotExt.putExt("ec", "video");
                dotExt.putExt("oid", VideoDetailTabActivity.this.contentId);
                dotExt.putExt("ot", "post");
                dotExt.putExt("tt", tt);
                dotExt.putExt("tv", "bartime");
            }

            @Override
            public void onSwitchScreen() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4621, new Class[0], void.class).isSupport) {
                    return;
                }
                DotExt dotExt = DotExt.obtain();
                dotExt.putExt("ea", "video-switchscreen");
                dotExt.putExt("ec", "video");
                dotExt.putExt("oid", VideoDetailTabActivity.this.contentId);
                dotExt.putExt("ot", "post");
            }

            @Override
            public void onVideoClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4620, new Class[0], void.class).isSupport) {
                    return;
                }
                DotExt dotExt = DotExt.obtain();
                dotExt.putExt("ea", "video-click");
                dotExt.putExt("ec", "video");
                dotExt.putExt("oid", VideoDetailTabActivity.this.contentId);
                dotExt.putExt("ot", "post");
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4623, new Class[0], void.class).isSupport) {
                    return;
                }
                MasterLog.d(VideoDetailTabActivity.TAG, "video___onComplete");
                // Auto-next requires all of these: it has not fired yet, auto-play is on in
                // RecommendListManager, the detail tab (0) is selected, a next item exists and the
                // window has focus.
                if (VideoDetailTabActivity.this.autoNextTriggered) {
                    return;
                }
                if (!RecommendListManager.getInstance().isAutoPlay()) {
                    // 没有自动播放时，不自动播放下一个
                    return;
                }
                int currentTab = VideoDetailTabActivity.this.tabLayout.getCurrentTab();
                VideoDetailTabActivity videoDetailTabActivity = VideoDetailTabActivity.this;
                if (currentTab != 0) {
                    // 如果当前在评论界面, 不自动播放下一个
                    return;
                }

                DetailInfoBean nextDetail = RecommendListManager.getInstance().nextDetail(videoDetailTabActivity.recommendHash);
                if (nextDetail != null) {
                    if (VideoDetailTabActivity.this.hasWindowFocus()) {
                        // 只有可见时，才自动播放下一个

                        VideoDetailTabActivity.this.keepPlaying = false;
                        VideoDetailTabActivity.this.releaseOnDestroy = false;
                        VideoDetailTabActivity.this.autoNextTriggered = true;
                        RecommendListManager.getInstance().markViewed(RecommendListManager.getInstance().getCurrentIndex(VideoDetailTabActivity.this.recommendHash), VideoDetailTabActivity.this.recommendHash);
                        if (VideoDetailTabActivity.this.detailFragment != null) {
                            VideoDetailTabActivity.this.detailFragment.updateScrollState();
                        }
                        VideoDetailTabActivity.this.finish();
                        startDetailActivity(VideoDetailTabActivity.this, nextDetail, VideoDetailTabActivity.this.recommendHash);
                        VideoDetailTabActivity.this.overridePendingTransition(0, 0);
                    }
                }
            }

            @Override
            public void onPlayProgress(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4624, new Class[]{int.class}, void.class).isSupport) {
                    return;
                }
                MasterLog.d(VideoDetailTabActivity.TAG, "position = " + position);
                // The label appears only in the last 5000 units of the duration. With duration
                // 60000 and position 56000, remaining is 4000, so it may show. At position 50000,
                // remaining is 10000 and both labels are hidden.
                int totalDuration = VideoDetailTabActivity.this.player.getDuration();
                int remaining = totalDuration - position;
                if (remaining >= 5000) {
                    VideoDetailTabActivity.this.nextVideoHorizontalText.setVisibility(View.GONE);
                    VideoDetailTabActivity.this.nextVideoPortraitText.setVisibility(View.GONE);

                    return;
                }

                // Turning auto-play off or moving to the comment tab hides the labels even near
                // the end.
                boolean show = RecommendListManager.getInstance().isAutoPlay() && VideoDetailTabActivity.this.tabLayout.getCurrentTab() == 0;
                if (!show) {
                    VideoDetailTabActivity.this.nextVideoHorizontalText.setVisibility(View.GONE);
                    VideoDetailTabActivity.this.nextVideoPortraitText.setVisibility(View.GONE);
                    return;
                }

                if (recommendNavigated) {
                    return;
                }

                MasterLog.d(VideoDetailTabActivity.TAG, "duration = " + totalDuration);
                if (remaining < 5000) {
                    // recommendNavigated is set before the next item is peeked, so when no item
                    // exists or canPlayNext refuses, later ticks still skip this block and the
                    // labels stay hidden.
                    recommendNavigated = true;
                    DetailInfoBean next = RecommendListManager.getInstance().peekNextDetail(recommendHash);
                    if (next == null) {
                        return;
                    }

                    if (!RecommendListManager.getInstance().canPlayNext(recommendHash)) {
                        return;
                    }

                    nextVideoHorizontalText.setVisibility(View.VISIBLE);
                    nextVideoPortraitText.setVisibility(View.VISIBLE);

                    // next.videoInfo must be non-null here; its title follows a fixed prefix in
                    // both labels.
                    MasterLog.d(VideoDetailTabActivity.TAG, "videoInfo.title = " + next.videoInfo.title);
                    VideoDetailTabActivity.this.nextVideoHorizontalText.setText("即将播放：".concat(next.videoInfo.title));
                    VideoDetailTabActivity.this.nextVideoPortraitText.setText("即将播放：".concat(next.videoInfo.title));
                }
            }
        });

        // The player is attached into detail_video_play, the same view whose tap onClick turns
        // into initPlayer.
        ViewGroup root = (ViewGroup) findViewById(R.id.detail_video_play);
        player.attachToParent(root);
        videoBarView = new VideoBarView(this);
        videoBarView.setOnClickListener(videoBarClickListener);
        player.setCustomView(videoBarView);

        // Both cover views are inflated without a parent and given to setCoverView. Here and in
        // onConfigurationChanged, their visibility alone decides which one shows.
        horizontalCustomView = LayoutInflater.from(this).inflate(R.layout.detail_video_horizontal_custom_view, null);
        portraitCustomView = LayoutInflater.from(this).inflate(R.layout.detail_video_portrait_custom_view, null);

        horizontalView = new VideoDetailHorizontalView(this);

        // 视频播放结束前，用于显示即将播放
        nextVideoHorizontalText = (TextView) horizontalCustomView.findViewById(R.id.detail_video_next_video_horizontal);
        nextVideoPortraitText = (TextView) portraitCustomView.findViewById(R.id.detail_video_next_video_portrait);

        horizontalView.setTitle(playerBean.title);
        horizontalView.setOnClickListener(videoBarClickListener);
        player.attachView(horizontalView);
        player.setCoverView(horizontalCustomView);
        player.setCoverView(portraitCustomView);
        player.setVideoBean(videoBean);
        // Orientation at build time picks the overlay. Landscape also locks to sensor landscape
        // and enters full screen.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            player.enterFullScreen();
            horizontalCustomView.setVisibility(View.VISIBLE);
            portraitCustomView.setVisibility(View.GONE);
        } else {
            horizontalCustomView.setVisibility(View.GONE);
            portraitCustomView.setVisibility(View.VISIBLE);
        }
    }

    private void showDetail(DetailInfoBean detailInfoBean) {
        if (PatchProxy.proxy(new Object[]{detailInfoBean}, this, patchRedirect, false, 4333, new Class[]{DetailInfoBean.class}, void.class).isSupport) {
            return;
        }
        // bindDetail stores the bean before calling this; the method itself only delegates.
        lazyInflateVideoDetail(detailInfoBean);
    }

    /**
     * Pushes the current detailInfoBean back into the fragment after a local edit: recommend
     * count, follow state or join state.
     */
    private void refreshDetailFragment() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4358, new Class[0], void.class).isSupport) {
            return;
        }

        if (detailFragment != null) {
            detailFragment.setDetailInfo(detailInfoBean);
        } else {
            MasterLog.d(TAG, "videoDetailFragment == null");
        }
    }

    /**
     * Fills an expose DotExt only once video details exist.
     */
    private void dotExpose() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4338, new Class[0], void.class).isSupport) {
            return;
        }

        if (detailInfoBean != null && detailInfoBean.videoInfo != null) {
            DotExt dotExt = DotExt.obtain();
            dotExt.putExt("ea", "expose");
            dotExt.putExt("ec", "video");
            dotExt.putExt("oid", detailInfoBean.contentId);
            dotExt.putExt("ot", "video");
        }
    }

    /**
     * Applies a loaded detail bean in order. It updates the comment fragment with the owner uid,
     * caches the stream and starts the player when needed, shows manager icons and the title,
     * feeds the detail fragment, then shows the comment count and records exposure.
     */
    public void lazyInflateVideoDetail(DetailInfoBean detailInfoBean) {
        if (PatchProxy.proxy(new Object[]{detailInfoBean}, this, patchRedirect, false, 4332, new Class[]{DetailInfoBean.class}, void.class).isSupport) {
            return;
        }

        MasterLog.d(TAG, "lazyInflateVideoDetail");
        if (detailInfoBean == null) {
            return;
        }

        // 解析评论模块所需的数据
        String contentId = detailInfoBean.contentId;
        // uid stays an empty string when the bean has no ownerInfo.
        String uid = "";
        if (detailInfoBean.ownerInfo != null) {
            uid = detailInfoBean.ownerInfo.uid;
        }
        MasterLog.d(TAG, "newInstanceCommentFragment with modelId : " + contentId + " | modelUid : " + uid);

        ICommentProvider commentProvider = DYRouter.getInstance().navigation(ICommentProvider.class);
        if (commentProvider != null) {
            commentProvider.updateFragmentText(commentFragment, uid);
        }

        if (detailInfoBean.videoInfo != null) {
            // The stream step runs when no DetailInfo came in, its vid differs from the loaded
            // media id, or no player exists yet. When detailInfo is set, its vid must be non-null.
            if (detailInfo == null || !detailInfo.vid.equals(detailInfoBean.videoInfo.mediaId) || player == null) {
                // streamInfo is a JSON string parsed into PlayerStreamBean; a null result skips
                // both caching and playback.
                PlayerStreamBean playerStreamBean = JSON.parseObject(detailInfoBean.videoInfo.streamInfo, PlayerStreamBean.class);
                if (playerStreamBean != null) {
                    // 缓存播放信息
                    VideoStorageBean videoStorageBean = new VideoStorageBean();
                    videoStorageBean.mediaId = contentId;
                    videoStorageBean.expired = playerStreamBean.expire;
                    videoStorageBean.cover = playerStreamBean.firstFrame;
                    videoStorageBean.streamInfo = playerStreamBean;
                    // Cached under contentId, the key that onCreate's containsMediaId(contentId)
                    // check looks up next time.
                    VideoStorage.Companion.getInstance().put(videoStorageBean, null);

                    // Only an unexpired stream fills playerInfo, and then dashUrl must be
                    // non-null.
                    if (isStreamValid(playerStreamBean.expire)) {
                        playerInfo.mediaId = detailInfoBean.videoInfo.mediaId;
                        playerInfo.url = playerStreamBean.dashUrl.url;
                        playerInfo.title = detailInfoBean.videoInfo.title;
                        playerInfo.cover = playerStreamBean.firstFrame;
                        playerInfo.expire = playerStreamBean.expire;
                        playerInfo.streamInfo = detailInfoBean.videoInfo.streamInfo;
                        // forcePlay is true when the global auto-play setting is on or the
                        // incoming DetailInfo asked for it.
                        playerInfo.forcePlay = SettingCacheHelper.isAutoPlayEnabled() || (detailInfo != null && detailInfo.forcePlay);

                        // With no player this always calls initPlayer; with a player already
                        // built, the playerStarted guard turns the call into a no-op.
                        if ((detailInfo != null && detailInfo.forcePlay) || player == null) {
                            initPlayer(playerInfo);
                        }
                    }

                }
            }
        }

        // horizontalView and videoBarView are created in initPlayer.
        if (this.detailInfoBean != null) {
            horizontalView.showManagerIcon();
            videoBarView.showManagerIcon();
        }
        if (detailInfoBean.videoInfo != null && detailInfoBean.videoInfo.title != null) {
            setHorizontalTitle(detailInfoBean.videoInfo.title);
        }

        if (detailFragment != null) {
            // needsScrollAdjust is raised before setDetailInfo, and only when the university is
            // already joined.
            if (detailInfoBean != null && detailInfoBean.universityInfo != null
                    && detailInfoBean.universityInfo.joinedStatus) {
                detailFragment.needsScrollAdjust = true;
            }

            detailFragment.setDetailInfo(detailInfoBean);

            int currentTab = tabLayout.getCurrentTab();
            Configuration configuration = getResources().getConfiguration();
            // In portrait on the detail tab the function bar is paused; resumeFunctionIfNeeded
            // resumes it later.
            if (currentTab == 0 && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                detailFragment.pauseFunctionBar();
            }
        } else {
            MasterLog.d(TAG, "videoDetailFragment == null");
        }

        if (this.detailInfoBean != null) {
            applyCommentNum(this.detailInfoBean.commentNum);
        }
        dotExpose();
    }

    private void initMagicHandler() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4330, new Class[0], void.class).isSupport) {
            return;
        }

        magicHandler = DYMagicHandlerFactory.getActivityHandler((Activity) getContext(), this);
        // MSG_REFRESH_FUNCTION is sent once, 30000 ms after initView. It
        // marks a refresh as pending and tries to resume the function bar at once.
        magicHandler.setMessageListener(new DYMagicHandler.MessageListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onMessage(Message message) {
                if (!PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 4261, new Class[]{Message.class}, void.class).isSupport && message.what == MSG_REFRESH_FUNCTION) {
                    pendingRefresh = true;
                    resumeFunctionIfNeeded();
                }
            }
        });
        // 延时刷新
        magicHandler.sendEmptyMessageDelayed(MSG_REFRESH_FUNCTION, 30000L);
    }

    /**
     * Fills a share-click DotExt only once video details exist.
     */
    private void dotShareClick() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4341, new Class[0], void.class).isSupport) {
            return;
        }

        if (detailInfoBean != null && detailInfoBean.videoInfo != null) {
            DotExt dotExt = DotExt.obtain();
            dotExt.putExt("ea", "share-click");
            dotExt.putExt("ec", "video");
            dotExt.putExt("oid", detailInfoBean.contentId);
            dotExt.putExt("ot", "post");
        }
    }

    /**
     * Unlike the other dot helpers, this one needs no detail bean, only the gid passed in.
     */
    public void dotClickGroupChat(String gid) {
        if (PatchProxy.proxy(new Object[]{gid}, this, patchRedirect, false, 4340, new Class[]{String.class}, void.class).isSupport) {
            return;
        }

        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("ea", "click-groupchat");
        dotExt.putExt("ec", "video");
        dotExt.putExt("ot", "chatroom");
        dotExt.putExt("oid", gid);
    }

    /**
     * Builds the tabs in an order later steps rely on. recommendHash is set before the detail
     * fragment is created with it. The comment fragment and bottom bar are ready before the
     * adapter, which comes before tab styling reads title views 0 and 1. Listeners are registered
     * before an intent-supplied bean is shown, and the delayed refresh comes last.
     */
    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4321, new Class[0], void.class).isSupport) {
            return;
        }
        // An incoming hash joins this screen to its opener's recommend list; otherwise this
        // instance starts its own list keyed by hashCode().
        if (getIntent().hasExtra(DetailConstants.RECOMMEND_HASH_CODE_KEY)) {
            recommendHash = getIntent().getIntExtra(DetailConstants.RECOMMEND_HASH_CODE_KEY, -1);
        } else {
            recommendHash = hashCode();
        }

        deleteStatusView = (DYStatusView) findViewById(R.id.delete_status_view);
        // The base screen shows loading and errors in this view (showLoadingState, hideStatusView).
        statusView = (DYStatusView) findViewById(R.id.detail_video_status);
        statusView.setErrorListener(this);
        tabLayout = (SlidingTabLayout) findViewById(R.id.detail_sliding_tab_layout);
        commentNumView = (TextView) findViewById(R.id.detail_comment_num);
        viewPager = (CustomerViewPager) findViewById(R.id.detail_view_pager);
        viewPager.setNoScroll(false);

        List<Fragment> fragments = new ArrayList<>();
        detailFragment = VideoDetailFragment.newInstance(contentId, recommendHash);
        detailFragment.setTab(this);
        fragments.add(detailFragment);

        findViewById(R.id.detail_video_play).setOnClickListener(this);
        DYImageView cover = (DYImageView) findViewById(R.id.detail_video_cover);
        DYImageLoader.getInstance().loadImageInto(this, cover, playerInfo.cover);

        ICommentProvider commentProvider = DYRouter.getInstance().navigation(ICommentProvider.class);
        View bottomBarView = LayoutInflater.from(this).inflate(R.layout.view_detail_video_bottombar_layout, null);
        // The comment tab exists only when the router returns a comment provider. Its fragment
        // gets the inflated bottom bar and a handler whose onTimeUpdate keeps the count label
        // current.
        if (commentProvider != null) {
            commentFragment = commentProvider.createFragment(contentId, false);
            fragments.add(commentFragment);
            commentProvider.bindFragmentView(commentFragment, bottomBarView);

            CommentHandler.Builder commentHandlerBuilder = new CommentHandler.Builder();
            commentHandlerBuilder.setCallBack(new ICommentCallBack() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onTimeUpdate(long num) {
                    if (PatchProxy.proxy(new Object[]{new Long(num)}, this, patchRedirect, false, 4272, new Class[]{long.class}, void.class).isSupport) {
                        return;
                    }

                    // The new count is also written into the bean so later re-renders keep it.
                    if (detailInfoBean != null) {
                        detailInfoBean.commentNum = String.valueOf(num);
                        applyCommentNum(detailInfoBean.commentNum);
                    } else {
                        applyCommentNum(String.valueOf(num));
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int distance) {
                }

                @Override
                public void onLoad() {
                }
            });
            commentProvider.bindFragmentHandler(commentFragment, commentHandlerBuilder.build());
        }

        // 初始化控件
        plusOneAnimation = (DYSVGAView) bottomBarView.findViewById(R.id.recommend_plus_one_animation);
        bottomBar = (BottomBarView) bottomBarView.findViewById(R.id.detail_image_video_input);

        detailPagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(detailPagerAdapter);
        tabLayout.setViewPager(viewPager);

        // Tab 0 starts dark (#353b50) and tab 1 grey (#868996). onTabSelect swaps the colours, and
        // onResume repeats the size and bold setup.
        tabLayout.setTextBold(2);
        tabLayout.getTitleView(0).setTextSize(15);
        tabLayout.getTitleView(0).setTextColor(Color.parseColor("#353b50"));
        tabLayout.getTitleView(1).setTextSize(15);
        tabLayout.getTitleView(1).setTextColor(Color.parseColor("#868996"));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onTabSelect(int position) {
                if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4830, new Class[]{int.class}, void.class).isSupport) {
                    tabLayout.getTitleView(position).setTextColor(Color.parseColor("#353b50"));
                    // 1 - position names the other tab of two: selecting 0 greys tab 1 and
                    // selecting 1 greys tab 0.
                    tabLayout.getTitleView(1 - position).setTextColor(Color.parseColor("#868996"));
                    // Opening comments hides the upcoming labels, consistent with onPlayProgress
                    // and onComplete acting only on tab 0. The count label takes the selected
                    // colour while comments are open.
                    if (position == 1) {
                        if (nextVideoHorizontalText != null) {
                            nextVideoHorizontalText.setVisibility(View.GONE);
                        }
                        if (nextVideoPortraitText != null) {
                            nextVideoPortraitText.setVisibility(View.GONE);
                        }
                        commentNumView.setTextColor(Color.parseColor("#353b50"));
                    } else if (position == 0) {
                        commentNumView.setTextColor(Color.parseColor("#868996"));
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Registered so onFollowChanged and onJoinResult reach this screen.
        FollowManager.getInstance().addListener(this);
        JoinGroupManger.getInstance().addListener(this);

        // A bean passed by startDetailActivity is shown at once, without waiting for a load; a
        // null extra takes the deleted-content path.
        if (getIntent().hasExtra(DetailConstants.NEXT_VIDEO_DETAIL_KEY)) {
            onDetailResult((DetailInfoBean) getIntent().getSerializableExtra(DetailConstants.NEXT_VIDEO_DETAIL_KEY));
        }

        initMagicHandler();
    }

    private void setHorizontalTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 4342, new Class[]{String.class}, void.class).isSupport) {
            return;
        }

        if (horizontalView != null) {
            horizontalView.setTitle(title);
        }
    }

    /**
     * Stores the formatted count in commentNum, which onResume reapplies, and writes the raw
     * string to the label unless it is empty. An empty count therefore keeps the previous text.
     */
    private void applyCommentNum(String commentCount) {
        if (PatchProxy.proxy(new Object[]{commentCount}, this, patchRedirect, false, 4357, new Class[]{String.class}, void.class).isSupport) {
            return;
        }

        commentNum = TribeUtil.formatWCount(commentCount);
        if (!TextUtils.isEmpty(commentCount)) {
            commentNumView.setText(commentCount);
        }
    }

    /**
     * Resumes the function bar only when the post is not already recommended, a refresh is
     * pending, the fragment exists and the screen is portrait. The recommended check returns
     * without clearing pendingRefresh.
     */
    private void resumeFunctionIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4359, new Class[0], void.class).isSupport) {
            return;
        }

        if (detailInfoBean != null && detailInfoBean.recommendInfo != null && detailInfoBean.recommendInfo.isRecommended) {
            return;
        }

        Configuration configuration = getResources().getConfiguration();
        if (!pendingRefresh || detailFragment == null || configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        detailFragment.resumeFunctionBar();
        pendingRefresh = false;
    }

    /**
     * The status callbacks forward to the detail fragment. Empty and loading are skipped once the
     * content is known to be deleted.
     */
    public void onStatusSuccess() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4344, new Class[0], void.class).isSupport) {
            return;
        }

        if (detailFragment != null) {
            detailFragment.hideStatusView();
        }
    }

    @Override
    public void onCollectClick() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4347, new Class[0], void.class).isSupport) {
            return;
        }

        doCollect();
    }

    @Override
    public void onCommentTabClick() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4351, new Class[0], void.class).isSupport) {
            return;
        }

        // Selects the comment tab, index 1.
        tabLayout.setCurrentTab(1);
    }

    @Override
    public void onShareClick() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4348, new Class[0], void.class).isSupport) {
            return;
        }

        // Same as the video bar's share, except that it does not pause playback.
        if (detailInfoBean != null && detailInfoBean.videoInfo != null) {
            dotShareClick();
            onJoinClick();
        }
    }

    /**
     * Mirrors the standard Activity dispatch. onUserInteraction fires on ACTION_DOWN, the window's
     * views get the event first, and onTouchEvent runs only if none consumed it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 4322, new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onUserInteraction();
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    public void onStatusEmpty() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4345, new Class[0], void.class).isSupport) {
            return;
        }

        if (detailDeleted) {
            return;
        }
        if (detailFragment != null) {
            detailFragment.showStatusEmpty();
        }
    }

    public void onStatusLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4343, new Class[0], void.class).isSupport) {
            return;
        }

        if (detailDeleted) {
            return;
        }
        if (detailFragment != null) {
            detailFragment.showStatusLoading();
        }
    }

    @Override
    public void onOwnerClick() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4349, new Class[0], void.class).isSupport) {
            return;
        }

        // detailInfoBean and its ownerInfo must be non-null when a homepage provider exists.
        IHomepageProvider homepageProvider = DYRouter.getInstance().navigation(IHomepageProvider.class);
        if (homepageProvider != null) {
            homepageProvider.openHomepage(getContext(), detailInfoBean.ownerInfo.uid);
        }
    }

    @Override
    public void showPlusOneAnimation(DrumStickResultBean numBean) {
        if (PatchProxy.proxy(new Object[]{numBean}, this, patchRedirect, false, 4354, new Class[]{DrumStickResultBean.class}, void.class).isSupport) {
            return;
        }

        // After the base animation, the post is marked recommended locally and the count goes up
        // by one, so "12" becomes "13". recommendInfo must be non-null. From then on
        // resumeFunctionIfNeeded returns early.
        super.showPlusOneAnimation(numBean);
        detailInfoBean.recommendInfo.isRecommended = true;
        detailInfoBean.recommendInfo.num = String.valueOf(DYNumberUtils.toInt(detailInfoBean.recommendInfo.num) + 1);
        refreshDetailFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 4323,
                new Class[]{int.class, int.class, Intent.class}, void.class).isSupport) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // The tabs are re-bound to the pager after every returned result.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onFollowChanged(String gid, boolean isFollowed, boolean success) {
        if (PatchProxy.proxy(new Object[]{gid, new Byte(isFollowed ? (byte) 1 : (byte) 0), new Byte(success ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4355,
                new Class[]{String.class, boolean.class, boolean.class}, void.class).isSupport) {
            return;
        }

        super.onFollowChanged(gid, isFollowed, success);
        // Only a successful change is mirrored into ownerInfo, as the string "true" or "false",
        // before re-rendering.
        if (success) {
            if (isFollowed) {
                detailInfoBean.ownerInfo.isFollowed = "true";
            } else {
                detailInfoBean.ownerInfo.isFollowed = "false";
            }
            refreshDetailFragment();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4337, new Class[0], void.class).isSupport) {
            return;
        }

        // BackPressedUtils gets first chance; when it handles back, the screen stays and nothing
        // below runs.
        if (BackPressedUtils.handleBackPressed(this)) {
            return;
        }

        // Playback stops unless all of these hold: a seamless switch-back, a chat room not
        // destroyed, and a player still playing. backPressed is set before super so the following
        // onStop treats this as closing.
        if (player != null && ((detailInfo == null || !detailInfo.isSeamlessSwitchBack || chatRoomDestroyed || !player.isPlaying()) && player != null)) {
            player.stopPlayback();
        }

        dotClickBack();

        backPressed = true;
        super.onBackPressed();
    }

    @Override
    public void onRecommendSelected(DetailInfoBean bean, int index) {
        if (PatchProxy.proxy(new Object[]{bean, new Integer(index)}, this, patchRedirect, false, 4352,
                new Class[]{DetailInfoBean.class, int.class}, void.class).isSupport) {
            return;
        }

        // The same hand-off as auto-next: the index is marked played, the shared list is kept, and
        // onStop is told not to pause. Playback stops and the screen finishes, then
        // getCurrentDetail for the shared hash is opened if it returns an item.
        RecommendListManager.getInstance().markPlayed(index, recommendHash);
        releaseOnDestroy = false;
        keepPlaying = false;
        if (player != null) {
            player.stopPlayback();
        }
        finish();
        DetailInfoBean current = RecommendListManager.getInstance().getCurrentDetail(recommendHash);
        if (current != null) {
            startDetailActivity(asFragmentActivity(), current, recommendHash);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onDetailRefresh() {
        if (detailInfoBean != null && detailInfoBean.universityInfo == null) {
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4361, new Class[]{View.class}, void.class).isSupport) {
            return;
        }
        // Tapping the play area builds the player from playerInfo if none exists yet.
        if (v.getId() == R.id.detail_video_play) {
            initPlayer(playerInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 4320, new Class[]{Bundle.class}, void.class).isSupport) {
            return;
        }

        MiaoKaiLog.recordTimestamp(MiaoKaiLog.pageLoadKey);

        // The window, status bar and orientation are set up before super.onCreate, and the
        // detector is created before any initPlayer call, because initPlayer binds it.
        DYStatusBarUtil.setLayoutFullscreen(getWindow(), true);
        DYStatusBarUtil.setLightMode(getWindow(), false);

        DYStatusBarUtil.setStatusBarColor(asFragmentActivity(), getResources().getColor(android.R.color.black));

        // Locks to sensor landscape if the screen starts landscape, otherwise to portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        orientationDetector = new OrientationDetector(getApplicationContext());
        orientationDetector.setOrientationChangeListener(this);

        super.onCreate(savedInstanceState);

        // 有有效的播放地址或缓存时直接创建播放器
        if (detailInfo != null && isStreamValid(detailInfo.streamExpire)
                || VideoStorage.Companion.getInstance().containsMediaId(contentId)) {
            // Reached when detailInfo carries an unexpired stream, or, because && binds tighter
            // than ||, when VideoStorage caches contentId even without detailInfo. Only mediaId
            // and forcePlay are set here.
            playerInfo.forcePlay = SettingCacheHelper.isAutoPlayEnabled() || (detailInfo != null && detailInfo.forcePlay);
            playerInfo.mediaId = contentId;
            initPlayer(playerInfo);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4324, new Class[0], void.class).isSupport) {
            return;
        }
        super.onDestroy();
        // The shared list is reset only when this screen did not hand off to another. The
        // orientation listener is detached before the player is destroyed.
        if (releaseOnDestroy) {
            RecommendListManager.getInstance().reset(recommendHash);
        }
        if (player != null) {
            orientationDetector.clearOrientationChangeListener();
            player.unbindOrientationDetector(orientationDetector);
            player.onDestroy();
        }
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4328, new Class[0], void.class).isSupport) {
            return;
        }
        super.onRestart();
        // Undoes what onStop did. A player paused from playing resumes. One stopped while
        // preparing, or left in error, gets its video bean again when canReplay allows.
        if (player != null) {
            // 1: 切后台前在播放；2: 切后台前已停止
            if (lastPlayState == 1 && player.isPaused()) {
                player.start();
            } else if ((lastPlayState == 2 || player.isError()) && player.canReplay()) {
                player.setVideoBean(videoBean);
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4356, new Class[0], void.class).isSupport) {
            return;
        }
        super.onResume();
        // The tab size and bold setup is reapplied, and the stored formatted count is written back
        // through applyCommentNum.
        tabLayout.setTextBold(2);
        tabLayout.getTitleView(0).setTextSize(15);
        tabLayout.getTitleView(1).setTextSize(15);
        applyCommentNum(commentNum);
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4326, new Class[0], void.class).isSupport) {
            return;
        }
        super.onStart();
        // The detector is enabled here and disabled in onStop, so it runs only while the screen is
        // started.
        orientationDetector.enable();
        if (player != null) {
            player.onStart();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4327, new Class[0], void.class).isSupport) {
            return;
        }
        super.onStop();
        // The detector is disabled before anything else. During a hand-off (keepPlaying false) the
        // player is left as is.
        orientationDetector.disable();
        if (!keepPlaying) {
            return;
        }
        if (player != null) {
            player.onStop();
            // A seamless switch-back closing via back keeps the player going. A plain back leaves
            // lastPlayState unchanged. Going to the background saves state: playing is paused as
            // 1, preparing is stopped as 2, and anything else is 0.
            if (detailInfo != null && detailInfo.isSeamlessSwitchBack && backPressed) {
                return;
            }
            if (!backPressed) {
                if (player.isPlaying()) {
                    player.pause();
                    lastPlayState = 1;
                } else if (player.isPreparing()) {
                    player.stopPlayback();
                    lastPlayState = 2;
                } else {
                    lastPlayState = 0;
                }
            }
        }
    }

    @Override
    public void onJoinClicked() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4350, new Class[0], void.class).isSupport) {
            return;
        }

        // Joining needs a university yid. A logged-out user is sent to login instead, and the
        // result arrives later through onJoinResult.
        if (detailInfoBean == null || detailInfoBean.universityInfo == null || TextUtils.isEmpty(detailInfoBean.universityInfo.yid)) {
            return;
        }
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            IModuleUserCenterProvider moduleUserCenterProvider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
            if (moduleUserCenterProvider != null) {
                moduleUserCenterProvider.openLogin(getContext());
            }
            return;
        }
        JoinGroupManger.getInstance().changeJoinState(detailInfoBean.universityInfo.yid, true);
    }

    @Override
    public void onJoinResult(boolean joinStatus, String msg, boolean success) {
        if (PatchProxy.proxy(new Object[]{new Byte(joinStatus ? (byte) 1 : (byte) 0), msg, new Byte(success ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4353,
                new Class[]{boolean.class, String.class, boolean.class}, void.class).isSupport) {
            return;
        }

        super.onJoinResult(joinStatus, msg, success);
        // On success the join state is stored and stateChanged is raised before re-rendering;
        // detailInfoBean.universityInfo must be non-null.
        if (success) {
            UniversityInfoBean universityInfo = detailInfoBean.universityInfo;
            universityInfo.joinedStatus = joinStatus;
            universityInfo.stateChanged = true;
            refreshDetailFragment();
        }
    }

    @Override
    public void onFeedClicked() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4346, new Class[0], void.class).isSupport) {
            return;
        }
        joinGroup();
    }

    @Override
    public void bindDetail(DetailInfoBean detailInfoBean) {
        if (PatchProxy.proxy(new Object[]{detailInfoBean}, this, patchRedirect, false, 4334, new Class[]{DetailInfoBean.class}, void.class).isSupport) {
            return;
        }
        // Null is ignored here, unlike onDetailResult, which treats null as deleted content.
        if (detailInfoBean == null) {
            return;
        }
        this.detailInfoBean = detailInfoBean;
        showDetail(detailInfoBean);
    }

    @Override
    public void onDetailInfoReady() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4336, new Class[0], void.class).isSupport) {
            return;
        }
        // Copies the incoming DetailInfo's stream into playerInfo. With parseable streamInfo,
        // cover and expire come from the parsed bean and url is not set here. Otherwise url,
        // cover, size and expire come from the plain DetailInfo fields.
        if (detailInfo != null) {
            PlayerStreamBean streamBean = JSON.parseObject(detailInfo.streamInfo, PlayerStreamBean.class);
            playerInfo.mediaId = detailInfo.vid;
            playerInfo.streamInfo = detailInfo.streamInfo;
            if (streamBean != null) {
                playerInfo.cover = streamBean.firstFrame;
                playerInfo.expire = streamBean.expire;
            } else {
                playerInfo.url = detailInfo.streamUrl;
                playerInfo.cover = detailInfo.cover;
                playerInfo.size = detailInfo.size;
                playerInfo.expire = detailInfo.streamExpire;
            }
        }
    }

    @Override
    public void onRotationChanged(int rotation) {
        if (PatchProxy.proxy(new Object[]{new Integer(rotation)}, this, patchRedirect, false, 4360, new Class[]{int.class}, void.class).isSupport) {
            return;
        }
        // The detector's value goes straight to setRequestedOrientation, so it must already be an
        // ActivityInfo orientation constant.
        setRequestedOrientation(rotation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, patchRedirect, false, 4329, new Class[]{Configuration.class}, void.class).isSupport) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // The landscape branch is the full-screen branch. It dismisses every dialog and finishes
        // the pages above this one, so nothing stays over the full-screen player.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (player != null) {
                player.enterFullScreen();
            }
            if (actionDialog != null && actionDialog.isShowing()) {
                actionDialog.dismiss();
            }
            if (managerDialog != null && managerDialog.isShowing()) {
                managerDialog.dismiss();
            }

            // The sheet built by GroupManagerDialogBuilder is tracked there, apart from
            // managerDialog.
            if (GroupManagerDialogBuilder.Companion.currentSheet() != null) {
                GroupManagerDialogBuilder.Companion.currentSheet().dismiss();
            }

            if (detailFragment != null) {
                detailFragment.refreshFunctionBar();
            }

            if (horizontalCustomView != null) {
                horizontalCustomView.setVisibility(View.VISIBLE);
            }
            if (portraitCustomView != null) {
                portraitCustomView.setVisibility(View.GONE);
            }

            // 横屏时关闭本页之上的其他页面
            Activity topActivity = DYActivityManager.getInstance().getTopActivity();
            // Each pass removes the current top from DYActivityManager before finishing it, so
            // getTopActivity then returns the next activity down.
            while (topActivity != this) {
                DYActivityManager.getInstance().removeActivity(topActivity);
                topActivity.finish();
                topActivity = DYActivityManager.getInstance().getTopActivity();
            }

            if (recommendDialog != null && recommendDialog.isDialogShowing()) {
                recommendDialog.dismissSafely();
            }
            return;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (player != null) {
                player.exitFullScreen();
            }

            if (horizontalCustomView != null) {
                horizontalCustomView.setVisibility(View.GONE);
            }
            if (portraitCustomView != null) {
                portraitCustomView.setVisibility(View.VISIBLE);
            }

            // A refresh left pending while in landscape runs now.
            resumeFunctionIfNeeded();

            // 模拟一次拖动以刷新 ViewPager 布局
            viewPager.postDelayed(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4845, new Class[0], void.class).isSupport) {
                        return;
                    }
                    // A 1-pixel fake drag, 100 ms after the turn. Any exception it throws is
                    // caught and printed so the rotation handling goes on.
                    try {
                        if (viewPager != null) {
                            viewPager.beginFakeDrag();
                            viewPager.fakeDragBy(1.0f);
                            viewPager.endFakeDrag();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100L);
        }
    }

    private void dotClickBack() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4339, new Class[0], void.class).isSupport) {
            return;
        }

        // Fills a video-clickback DotExt only once video details exist.
        if (detailInfoBean != null && detailInfoBean.videoInfo != null) {
            DotExt dotExt = DotExt.obtain();
            dotExt.putExt("ea", "video-clickback");
            dotExt.putExt("ec", "video");
            dotExt.putExt("oid", detailInfoBean.contentId);
            dotExt.putExt("ot", "video");
        }
    }

    public void onStatusError() {
    }

    public void onStatusRetry() {
    }

    @Override
    public void onJoinResult(boolean joined) {
    }

    @Override
    public void showDetailInfo(DetailInfoBean bean) {
    }

    @Override
    public void showOwnerInfo(String ownerUid, String ownerName) {
    }

    public void onActionReset() {
    }

    @Override
    public void onGroupInfoMissing() {
    }
}
