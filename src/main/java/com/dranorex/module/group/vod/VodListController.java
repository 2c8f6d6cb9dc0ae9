/*
 * Links a feed RecyclerView to one video player that is created on first use and moved between
 * rows. An AutoPlayVideoListManager decides which row is active and calls back onItemActivated and
 * onItemDeactivated, which play or stop that row's video; row clicks go through scrollToItem. The
 * owner forwards scroll events, and state changes reach the manager only after a drag with
 * movement has set autoPlayPending. Lifecycle events are passed to the player presenter once it
 * exists, and onPause records playState for the next onResume to act on.
 */
package com.dranorex.module.group.vod;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.player.GlobalPlayerManager;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.group.bean.VideoInfoBean;
import com.dranorex.module.group.R;
import com.dranorex.module.group.view.BaseGroupAdapter;
import com.dranorex.module.group.view.GroupFeedProxyAdapter;
import com.dranorex.module.group.view.GroupFeedView;
import com.dranorex.player.bean.BaseVideoBean;
import com.dranorex.player.presenter.BaseVodPlayerPresenter;
import com.dranorex.player.utils.BackPressedUtils;
import com.dranorex.player.view.VodPlayerContainer;

import java.lang.ref.WeakReference;

/**
 * Describe: 点播列表控制器
 */

public class VodListController implements LifecycleObserver, AutoPlayVideoListManager.OnAutoPlayListener {
    public static PatchRedirect patchRedirect404;

    /**
     * Null until ensurePlayer runs, at the first playItem or stopItem that passes its checks; each
     * lifecycle method tests it first.
     */
    public BaseVodPlayerPresenter playerPresenter;
    public VodPlayerContainer playerContainer;

    /**
     * get() returns null once the activity has been collected; onStop tests for that.
     */
    public WeakReference<Activity> activityRef;
    public AutoPlayVideoListManager autoPlayManager;

    public GroupFeedView feedView;
    public GroupFeedProxyAdapter adapter;
    public BaseVideoBean currentVideo;
    public VideoInfoBean currentVideoInfo;
    /**
     * Adapter position of the row last played; set only in playItem.
     */
    public int activePosition = -1;
    public int scrollState;
    /**
     * Set by a dragging scroll in onScrolled and cleared on IDLE; while false, scroll state
     * changes are not passed to the manager.
     */
    public  boolean autoPlayPending;
    /**
     * Set by pause(); makes onStop skip the presenter's onStop.
     */
    public boolean paused;
    private static final int PLAY_NONE = 0;
    private static final int PLAY_BG = 1;
    private static final int PLAY_TS = 2;
    private static final int PLAY_MUTE = 3;
    /**
     * Written by onPause, then read and reset to PLAY_NONE by onResume.
     */
    public int playState = PLAY_NONE;

    public VodListController(Activity activity  , RecyclerView feedView) {
        this.activityRef = new WeakReference<>(activity);
        // The casts require a GroupFeedView with a GroupFeedProxyAdapter already set; anything
        // else throws ClassCastException here.
        this.feedView = (GroupFeedView) feedView;
        this.adapter = ((GroupFeedProxyAdapter) feedView.getAdapter());
        adapter.getGroupAdapter().setOnItemClickListener(new BaseGroupAdapter.OnItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder viewHolder) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), view, viewHolder}, this, patchRedirect, false, 4560, new Class[]{Integer.TYPE, View.class, RecyclerView.ViewHolder.class}, Void.TYPE).isSupport) {
                    return;
                }
                int viewId = view.getId();
                if (viewId == R.id.iv_cover || viewId == R.id.btn_play) {
                    // The +1 is undone by the position - 1 lookup in playItem: a click at 4
                    // activates adapter position 5, which reads getVideoInfo(4).
                    scrollToItem(position+1);
                }
            }
        });
        // Takes this controller as listener, so its activation changes end in playItem and
        // stopItem.
        autoPlayManager = new AutoPlayVideoListManager(feedView , this);
    }

    private VodPlayerContainer ensurePlayer() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect404, false, 5120, new Class[0], VodPlayerContainer.class);
        if (proxyResult.isSupport) {
            return (VodPlayerContainer) proxyResult.result;
        }
        // Presenter and container are built once and reused, and later calls return the same
        // container; the container is set on the presenter before its player view is bound.
        if (playerPresenter == null) {
            Activity activity = activityRef.get();
            playerPresenter = new BaseVodPlayerPresenter(activity);
            playerContainer = new VodPlayerContainer(activity);
            playerPresenter.setContainer(playerContainer);
            playerPresenter.bindView(playerContainer.playerView);
        }
        return playerContainer;
    }

    private void loadVideo(BaseVideoBean video) {
        if (PatchProxy.proxy(new Object[]{video}, this, patchRedirect404, false, 5108, new Class[]{BaseVideoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Does nothing before the presenter exists or for a null video, so callers need
        // ensurePlayer to have run for it to take effect.
        if (playerPresenter != null && video != null) {
            playerPresenter.setVideoBean(video);
        }
    }

    private void playItem(AutoPlayVideoListManager.ListItemData itemData) {
        if (PatchProxy.proxy(new Object[]{itemData}, this, patchRedirect404, false, 5122, new Class[]{AutoPlayVideoListManager.ListItemData.class}, Void.TYPE).isSupport) {
            return;
        }
        // A row is not played while the feed reports itself not visible, but activateItemAt still
        // records it as the active row.
        if (!feedView.getVisibleStatus()){
            MasterLog.logError("Singlee onActiveItem unvisiable");
            return;
        }
        int position = itemData.getPosition();
        MasterLog.logError("Singlee onActiveItem position:" +   position);
        if (adapter.getItemViewType(itemData.getPosition() ) != 3) {
            MasterLog.logError("Singlee onActiveItem is header, play next !");
            return;
        }
        // The adapter row is one ahead of the video index, so row 5 reads entry 4; a null entry
        // ends the call before any player is created.
        VideoInfoBean videoInfo = adapter.getVideoInfo(position-1);

        if (videoInfo == null) {
            return;
        }
        ensurePlayer();
        // Two title views are inflated on every play: one set as the custom view, the other
        // attached with a back button that goes through BackPressedUtils.
        View playerTitle = LayoutInflater.from(activityRef.get()).inflate(R.layout.group_list_vod_title, null);
        TextView playerTitleView = playerTitle.findViewById(R.id.vod_title);
        playerTitleView.setText(videoInfo.title);

        playerPresenter.setCustomView(playerTitle);

        View landTitle = LayoutInflater.from(activityRef.get()).inflate(R.layout.group_list_hor_vod_title, null);
        final TextView landTitleView = landTitle.findViewById(R.id.vod_title);
        ImageView landTitleBack = landTitle.findViewById(R.id.back);
        landTitleBack.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 4482, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                BackPressedUtils.onBackPressed(activityRef.get());
            }
        });
        landTitleView.setText(videoInfo.title);
        playerPresenter.attachView(landTitle);

        // These fields change only after every check has passed, so a skipped row leaves them
        // untouched.
        activePosition = position;
        currentVideoInfo = videoInfo;
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.url = currentVideoInfo.streamUrl;
        videoBean.vid = currentVideoInfo.mediaId;
        videoBean.title = currentVideoInfo.streamSize;
        videoBean.cover = currentVideoInfo.cover.imgUrl;
        currentVideo = videoBean;
        // The bean is handed over before start; loadVideo's null check passes because ensurePlayer
        // ran above.
        loadVideo(currentVideo);
        playerPresenter.start();
    }

    private void stopItem(AutoPlayVideoListManager.ListItemData itemData) {
        if (PatchProxy.proxy(new Object[]{itemData}, this, patchRedirect404, false, 5123, new Class[]{AutoPlayVideoListManager.ListItemData.class}, Void.TYPE).isSupport) {
            return;
        }
        if (itemData == null) {
            return;
        }
        if (itemData.getView()==null){
            return;
        }

        int position = itemData.getPosition();
        // The same type-3 gate as playItem keeps other rows from touching the player.
        if (adapter.getItemViewType(position) != 3) {
            return;
        }
        if (playerPresenter != null) {
            if (currentVideoInfo != null) {
                // Stopping by media id needs currentVideoInfo; once it is cleared below, later
                // stops and onPause skip this call until another row plays.
                playerPresenter.stopPlaybackByVid(currentVideoInfo.mediaId);
            }
        }

        // ensurePlayer builds a player if none exists yet, and the container is then detached from
        // its parent.
        ensurePlayer().detachFromParent();
        currentVideoInfo = null;
    }

    @Override
    public void onItemActivated(AutoPlayVideoListManager.ListItemData itemData) {
        if (PatchProxy.proxy(new Object[]{itemData}, this, patchRedirect404, false, 5117, new Class[]{AutoPlayVideoListManager.ListItemData.class}, Void.TYPE).isSupport) {
            return;
        }
        // Reached from activateItemAt after the new row is chosen.
        playItem(itemData);
    }

    @Override
    public void onItemDeactivated(AutoPlayVideoListManager.ListItemData itemData) {
        if (PatchProxy.proxy(new Object[]{itemData}, this, patchRedirect404, false, 5118, new Class[]{AutoPlayVideoListManager.ListItemData.class}, Void.TYPE).isSupport) {
            return;
        }
        // Reached from the manager's clearActiveItem while the item still holds the old view and
        // position, which stopItem reads.
        stopItem(itemData);
    }



    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect404, false, 5109, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The presenter's own pause is not called here; the active row is stopped through the
        // manager instead.
        paused = true;
        stopAutoPlay();
    }

    public void onConfigurationChanged(Configuration config) {
        if (PatchProxy.proxy(new Object[]{config}, this, patchRedirect404, false, 5110, new Class[]{Configuration.class}, Void.TYPE).isSupport) {
            return;
        }
        // Other orientation values, or a presenter not yet created, leave the player untouched.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            if (playerPresenter != null) {
                playerPresenter.resetPlayer();
            }
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (playerPresenter != null) {
                playerPresenter.retryPlay();
            }
        }
    }

    public void onScrollStateChanged(int scrollState) {
        if (PatchProxy.proxy(new Object[]{new Integer(scrollState)}, this, patchRedirect404, false, 5124, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Stored before the pending check, because onScrolled reads it even when nothing is
        // forwarded.
        this.scrollState = scrollState;
        if (!autoPlayPending) {
            return;
        }
        // IDLE clears the flag but is still forwarded in this call, so the manager runs one
        // selection. When the flag starts false, a gesture's first DRAGGING is not forwarded; a dy
        // of 12 while dragging then sets the flag, and the following SETTLING and IDLE are
        // forwarded.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            autoPlayPending = false;
        }
        autoPlayManager.onScrollStateChanged(scrollState);
    }

    public void onScrolled(int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{new Integer(dx), new Integer(dy)}, this, patchRedirect404, false, 5125, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The dragging state is taken from the copy stored in onScrollStateChanged. onScrolled is
        // always forwarded, so direction tracking and off-screen stops still happen.
        if (Math.abs(dy) > 0 && this.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // A scroll that never passes through DRAGGING, such as one that runs only in SETTLING,
            // leaves the flag unset, so its state changes do not reach the manager.
            autoPlayPending = true;
        }
        autoPlayManager.onScrolled(dx, dy);
    }

    public void scrollToItem(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect404, false, 5121, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Stopping first deactivates and detaches the old row through stopItem before the new one
        // plays; if the new position has no laid-out holder, only the stop happens.
        autoPlayManager.stop();
        autoPlayManager.activateItemAt(position);
    }

    public void stopAutoPlay() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect404, false, 5119, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (autoPlayManager != null) {
            autoPlayManager.stop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect404, false, 5111, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Skipped while no row has played yet, since the presenter is created lazily.
        if (playerPresenter != null) {
            playerPresenter.onCreate();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect404, false, 5112, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (playerPresenter != null) {
            playerPresenter.onStart();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect404, false, 5113, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Acts only with a presenter and an active row. A recorded PLAY_BG or PLAY_TS is handled
        // before the player's live state, so a playing player after PLAY_TS is reloaded rather
        // than stopped.
        if (playerPresenter != null && autoPlayManager.getActiveItem().getView() != null) {
            playerPresenter.onResume();
            if (playState == PLAY_BG && playerPresenter.isMuted()) {
                playerPresenter.start();

            } else if (playState == PLAY_TS) {
                loadVideo(currentVideo);
            } else if ((playerPresenter.isLocked() || playerPresenter.isPrepared()
                    || playerPresenter.isPlaying())) {
                stopAutoPlay();

            } else if (playerPresenter.isMuted() && playState != PLAY_MUTE) {
                stopAutoPlay();
            }
            playerPresenter.hideLoading();

        }
        // Reset in every case, so a state recorded by one onPause is used by at most one resume.
        playState = PLAY_NONE;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect404, false, 5114, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        MasterLog.logInfoWithTag("切换后台", "VodListController onPause");

        // With GlobalPlayerManager.enabled set, nothing is paused or recorded, and playState keeps
        // its previous value.
        if (GlobalPlayerManager.enabled) {
            return;
        }

        // Checks run in this order, so a player that is both playing and muted is recorded as
        // PLAY_BG, which onResume restarts only if it is muted then.
        if (playerPresenter == null) {
            return;
        } else if (playerPresenter.isPlaying()) {
            playerPresenter.pause();
            playState = PLAY_BG;
        } else if (playerPresenter.isAdPlaying()) {
            // The ad case stops by media id instead of pausing and marks PLAY_TS, so that onResume
            // reloads currentVideo.
            if (currentVideoInfo != null) {
                playerPresenter.stopPlaybackByVid(currentVideoInfo.mediaId);
            }
            playState = PLAY_TS;
        } else if (playerPresenter.isMuted()) {
            playState = PLAY_MUTE;
        } else {
            playState = PLAY_NONE;
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect404, false, 5115, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        MasterLog.logInfoWithTag("切换后台", "VodListController onstop!!!");
        Activity activity;
        activity = activityRef.get();
        // Skipped after pause() has set paused, or once the activity reference has been cleared.
        if (activity != null && !paused) {
            if (playerPresenter != null) {
                playerPresenter.onStop();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect404, false, 5116, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (playerPresenter != null) {
            // The presenter's stop and destroy run before stopAutoPlay, so the manager's
            // deactivation of any active row comes last.
            playerPresenter.onStop();
            playerPresenter.onDestroy();
        }
        stopAutoPlay();
    }
}
