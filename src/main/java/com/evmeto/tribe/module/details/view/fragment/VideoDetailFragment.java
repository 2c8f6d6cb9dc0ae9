/*
 * Shows the detail tab for one video: a header built from view holders for author, function bar,
 * group, title and recommend section, placed above a list of recommended videos whose footer can
 * be pulled up to ask the host to move on. The host attaches itself with setTab and pushes data
 * through setDetailInfo; a bean that arrives before onContentCreated has built the views is kept
 * and bound there. Recommended items are read from RecommendListManager under the hashcode
 * argument, or fetched once and stored there. Clicks from holders and the adapter are forwarded to
 * the IVideoDetailTab, and updateScrollState with adjustScrollOnLayout saves and restores the list
 * position through the manager's cursor and pendingIndex.
 */
package com.evmeto.tribe.module.details.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.tribe.module.details.RecommendListManager;
import com.evmeto.tribe.module.details.adapter.VideoRecommendListAdapter;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.net.DetailApi;
import com.evmeto.tribe.module.details.view.mvp.VideoDetailPresenter;
import com.evmeto.tribe.module.details.view.video.base.VideoDetailBaseViewHolder;
import com.evmeto.tribe.module.details.view.video.holder.VideoDetailAuthorViewHolder;
import com.evmeto.tribe.module.details.view.video.holder.VideoDetailFunctionViewHolder;
import com.evmeto.tribe.module.details.view.video.holder.VideoDetailGroupViewHolder;
import com.evmeto.tribe.module.details.view.video.holder.VideoDetailRecommendViewHolder;
import com.evmeto.tribe.module.details.view.video.holder.VideoDetailTitleViewHolder;
import com.evmeto.tribe.module.details.view.view.IVideoDetailView;
import com.evmeto.tribe.module.details.view.view.OffsetLinearLayoutManager;
import com.orhanobut.logger.MasterLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.dranorex.DYStatusView;
import com.dranorex.module.group.R;
import com.dranorex.player.bean.PlayerStreamBean;
import com.dranorex.player.storage.VideoStorageBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import tv.douyu.lib.ui.utils.DensityUtils;

/**
 * Implements the holder and adapter callback interfaces so that every click inside the header or
 * the list reaches this fragment, which then forwards it to the tab.
 */
public class VideoDetailFragment extends MvpFragment implements IVideoDetailView,
        VideoDetailFunctionViewHolder.VideoDetailFunctionInterface,
        VideoDetailAuthorViewHolder.VideoDetailAuthorInterface,
        VideoDetailGroupViewHolder.VideoDetailGroupInterface,
        DYStatusView.ErrorEventListener,
        VideoRecommendListAdapter.RecommendVideoClickListener {
    public static final String CONTENT_ID_KEY = "contentId";
    /**
     * Bundle key for the hashcode that selects this fragment's recommended list and current index
     * in RecommendListManager.
     */
    public static final String RECOMMEND_HASHCODE_KEY = "recommend_hashcode";
    public static final String TAG = "VideoDetailFragment";
    /**
     * Filled once by initHolders; while it is empty the header holders have not been built, and
     * its order is the order in which holders are bound.
     */
    List<VideoDetailBaseViewHolder> holders = new ArrayList<>();
    private VideoDetailFunctionViewHolder functionHolder;
    private VideoDetailRecommendViewHolder recommendHolder;
    private View headerView;
    /**
     * Becomes true only after onContentCreated has found the views; before that, setDetailInfo
     * just stores the bean.
     */
    private boolean viewReady = false;
    private IVideoDetailTab tab;
    /**
     * Latest bean given to setDetailInfo, kept for deferred binding and used by onVideoClick to
     * ignore clicks on the video already shown.
     */
    private DetailInfoBean detailInfo;
    private VideoRecommendListAdapter recommendAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private DYStatusView statusView;
    /**
     * Makes loadRecommendList act only on its first call for this fragment instance, even though
     * setDetailInfo may run many times.
     */
    private boolean recommendLoaded = false;
    private int recommendHashcode;

    public static VideoDetailFragment newInstance(String contentId, int hashcode) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT_ID_KEY, contentId);
        bundle.putInt(RECOMMEND_HASHCODE_KEY, hashcode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPageName() {
        return VideoDetailFragment.class.getSimpleName();
    }

    /**
     * Set in onContentCreated when a cached list exists and the hashcode has a current index;
     * cleared after the single restore in adjustScrollOnLayout.
     */
    public boolean needsScrollAdjust = false;

    /**
     * RecommendListManager reports -1 when it has no current index for this hashcode.
     */
    private boolean isInRecommendList() {
        return RecommendListManager.getInstance().getCurrentIndex(recommendHashcode) != -1;
    }

    @Override
    public void onContentCreated() {
        super.onContentCreated();
        // Expects the arguments set by newInstance.
        recommendHashcode = getArguments().getInt(RECOMMEND_HASHCODE_KEY);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_video_detail_tab_header, null);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recommend_video_list);
        refreshLayout = (SmartRefreshLayout) getRootView().findViewById(R.id.video_detail_tab_refresh_layout);
        OffsetLinearLayoutManager manager = new OffsetLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // Passed to the adapter as-is, so it may be -1 when the hashcode has no current index.
        int currentIndex = RecommendListManager.getInstance().getCurrentIndex(recommendHashcode);
        recommendAdapter = new VideoRecommendListAdapter(headerView, currentIndex);
        recyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setClickListener(this);
        // Load-more stays enabled only so that the footer can be dragged; refresh is off and auto
        // load-more is off, so the footer appears only when the user pulls it, and onLoadMore
        // below just logs.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        View view = getLayoutInflater().inflate(R.layout.detail_video_pull_jump_recommend, null);
        RefreshFooterWrapper wrapper = new RefreshFooterWrapper(view);
        refreshLayout.setRefreshFooter(wrapper);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            // Latch that makes onDetailRefresh fire once per pull; it resets only when the footer
            // returns to offset 0 or below.
            private boolean refreshTriggered = false;

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, maxDragHeight);
                MasterLog.d(TAG, "isDragging =" + isDragging + "-- offset = " + offset);
                Context context = VideoDetailFragment.this.getContext();
                // Pulling the footer past 70dp hands over to the tab
                if (offset > DensityUtils.dip2px(context, 70f) && tab != null && !refreshTriggered) {
                    // On a density of 3 the threshold is about 210 px, so offsets above it call
                    // the tab once per pull, however far the footer is dragged.
                    refreshTriggered = true;
                    tab.onDetailRefresh();
                } else if (offset <= 0) {
                    refreshTriggered = false;
                }
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {
                super.onFooterReleased(footer, footerHeight, maxDragHeight);
                MasterLog.d(TAG, "onFooterReleased:    footerHeight =" + footerHeight + "-- maxDragHeight = " + maxDragHeight);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                super.onLoadMore(layout);
                MasterLog.d(TAG, "onLoadMore");
            }
        });

        statusView = (DYStatusView) getRootView().findViewById(R.id.video_detail_tab_status_view);
        statusView.setErrorListener(this);
        statusView.showLoading();
        viewReady = true;
        // With a cached list the adapter is filled at once and a scroll restore may be needed;
        // without one the footer is locked until loadRecommendList finds items.
        if (RecommendListManager.getInstance().getDetailList(recommendHashcode) != null && !(RecommendListManager.getInstance().getDetailList(recommendHashcode).size() == 0)) {
            recommendAdapter.setVideoList(RecommendListManager.getInstance().getDetailList(recommendHashcode));
            needsScrollAdjust = isInRecommendList();
        } else {
            refreshLayout.setEnableLoadMore(false);
        }

        // Binds a bean that setDetailInfo received before the views were ready.
        if (detailInfo != null) {
            setDetailInfo(detailInfo);
        }

    }


    @NotNull
    @Override
    public VideoDetailPresenter createPresenter() {
        return new VideoDetailPresenter();
    }

    /**
     * Each call when the view is ready rebinds every holder with the new bean, while the
     * recommended list is only loaded on the first call.
     */
    public void setDetailInfo(DetailInfoBean detailInfoBean) {
        if (viewReady) {
            detailInfo = detailInfoBean;
            statusView.hide();
            initHolders();
            for (VideoDetailBaseViewHolder holder : holders) {
                holder.bindData(detailInfoBean);
            }
            loadRecommendList(detailInfoBean);
        } else {
            detailInfo = detailInfoBean;
        }

    }

    @Override
    public void onFeedClicked() {
        if (tab != null) {
            tab.onFeedClicked();
        }
    }

    @Override
    public void onCollectClicked() {
        if (tab != null) {
            tab.onCollectClick();
        }
    }

    @Override
    public void onShareClicked() {
        if (tab != null) {
            tab.onShareClick();
        }
    }

    @Override
    public void onJoinClicked() {
        if (tab != null) {
            tab.onJoinClicked();
        }
    }

    @Override
    public void onFollowClicked() {
        if (tab != null) {
            tab.onOwnerClick();
        }
    }

    @Override
    public void onChatClicked() {
        if (tab != null) {
            tab.onCommentTabClick();
        }
    }

    @Override
    public void onRetryClick() {
        if (tab != null) {
            tab.onRetryClick();
        }
    }

    /**
     * These status helpers check for null because they can be called before onContentCreated has
     * found the status view.
     */
    public void showStatusLoading() {
        if (statusView != null) {
            statusView.showLoading();
        }
    }

    public void showStatusEmpty() {
        if (statusView != null) {
            statusView.showErrorView();
        }
    }

    public void hideStatusView() {
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * Function bar helpers do nothing until initHolders has created the function holder.
     */
    public void resumeFunctionBar() {
        if (functionHolder != null) {
            functionHolder.showSvga();
        }
    }

    public void pauseFunctionBar() {
        if (functionHolder != null) {
            functionHolder.release();
        }
    }

    public void refreshFunctionBar() {
        if (functionHolder != null) {
            functionHolder.dismissGuide();
        }
    }

    /**
     * Called from both afterViewCreated and setDetailInfo; the size check makes whichever runs
     * second a no-op, so holders and their listeners are created once.
     */
    private void initHolders() {
        if (holders.size() == 0) {
            VideoDetailAuthorViewHolder authorHolder
                    = new VideoDetailAuthorViewHolder(headerView.findViewById(R.id.detail_video_author_layout));
            functionHolder
                    = new VideoDetailFunctionViewHolder(headerView.findViewById(R.id.video_detail_function_layout));
            VideoDetailGroupViewHolder groupHolder
                    = new VideoDetailGroupViewHolder(headerView.findViewById(R.id.video_detail_group_layout));
            VideoDetailTitleViewHolder titleHolder
                    = new VideoDetailTitleViewHolder(headerView.findViewById(R.id.detail_video_title_layout));
            recommendHolder = new VideoDetailRecommendViewHolder(headerView.findViewById(R.id.detail_video_recommend_layout));
            holders.add(authorHolder);
            holders.add(functionHolder);
            holders.add(groupHolder);
            holders.add(titleHolder);
            holders.add(recommendHolder);
            functionHolder.setListener(this);
            authorHolder.setListener(this);
            groupHolder.setListener(this);
            // The saved scroll position is restored only after the group section reports it is
            // inflated, because the restore measures the header height.
            groupHolder.setInflatedListener(new VideoDetailGroupViewHolder.OnHolderInflated() {
                @Override
                public void onInflated() {
                    adjustScrollOnLayout();
                }
            });
        }
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        initHolders();
    }

    /**
     * Prefers the list cached under the hashcode; otherwise hides the recommend section and
     * requests items for this content.
     */
    private void loadRecommendList(DetailInfoBean detailInfoBean) {
        if (recommendLoaded) {
            return;
        }
        recommendLoaded = true;
        if (RecommendListManager.getInstance().getDetailList(recommendHashcode) != null && !(RecommendListManager.getInstance().getDetailList(recommendHashcode).size() == 0)) {
            refreshLayout.setEnableLoadMore(true);
            recommendAdapter.setVideoList(RecommendListManager.getInstance().getDetailList(recommendHashcode));
        } else {
            // Hidden while the request runs, then shown or kept hidden depending on whether any
            // items came back.
            if (recommendHolder.getView() != null) {
                recommendHolder.getView().setVisibility(View.GONE);
            }
            ServiceGenerator.createService(DetailApi.class)
                    .fetchRecommendedItems(detailInfoBean.contentId, 2, 10)
                    .subscribe(new APISubscriber<List<DetailInfoBean>>() {
                        void handleList(List<DetailInfoBean> beans) {
                            saveVideoStorage(beans);
                            // Stored under the hashcode so that later fragments sharing it reuse
                            // this list instead of fetching again.
                            RecommendListManager.getInstance().setDetailList(beans, recommendHashcode);
                            recommendAdapter.setVideoList(beans);
                            // An empty or null result keeps the section hidden and leaves the
                            // footer locked, since it was disabled in onContentCreated.
                            if (beans == null || beans.size() == 0) {
                                if (recommendHolder.getView() != null) {
                                    recommendHolder.getView().setVisibility(View.GONE);
                                }
                            } else {
                                if (recommendHolder.getView() != null) {
                                    recommendHolder.getView().setVisibility(View.VISIBLE);
                                }
                                refreshLayout.setEnableLoadMore(true);
                            }
                        }

                        @Override
                        public void onNext(List<DetailInfoBean> detailInfoBeans) {
                            handleList(detailInfoBeans);
                        }

                        @Override
                        public void onError(int code, String msg, Throwable e) {

                        }
                    });
        }
    }

    /**
     * For each bean with video info, parses its streamInfo JSON into a PlayerStreamBean and copies
     * the stream, content id, first frame and expiry into a VideoStorageBean; null beans, beans
     * without video info, JSON that fails to parse or parses to null are skipped.
     */
    private void saveVideoStorage(List<DetailInfoBean> detailInfoBeans) {
        if (detailInfoBeans == null || detailInfoBeans.isEmpty()) {
            return;
        }
        for (DetailInfoBean bean : detailInfoBeans) {
            if (bean != null && bean.videoInfo != null) {
                PlayerStreamBean streamInfo;
                try {
                    streamInfo = JSON.parseObject(bean.videoInfo.streamInfo, PlayerStreamBean.class);
                } catch (JSONException e) {
                    continue;
                }
                if (streamInfo == null) {
                    continue;
                }
                VideoStorageBean storageBean = new VideoStorageBean();
                storageBean.streamInfo = streamInfo;
                storageBean.mediaId = bean.contentId;
                storageBean.cover = streamInfo.firstFrame;
                storageBean.expired = streamInfo.expire;
            }
        }
    }

    public int getScrollOffset() {
        // The cast relies on the OffsetLinearLayoutManager installed in onContentCreated.
        OffsetLinearLayoutManager manager = (OffsetLinearLayoutManager) recyclerView.getLayoutManager();
        return manager.getScrollOffset();
    }

    // Estimates the full list height from the header and the first item's height
    private int computeListHeight() {
        // Treats child 1 as a typical item and the adapter count as header plus items; for example
        // header 600, child 1 of 300 and a count of 11 give 600 + 300 × 10 = 3600. With only the
        // header laid out its height is used, and with no children the result is 0.
        if (recyclerView.getChildCount() > 1) {
            return headerView.getHeight() + recyclerView.getChildAt(1).getHeight() * (recommendAdapter.getItemCount() - 1);
        } else if (recyclerView.getChildCount() == 1) {
            return headerView.getHeight();
        } else {
            return 0;
        }
    }

    /**
     * Saves the distance from the current scroll to the list end in cursor and the raw offset in
     * pendingIndex; with height 3600 and offset 1000, cursor becomes 2600 and pendingIndex 1000.
     */
    public void updateScrollState() {
        int height = computeListHeight();
        int scroll = getScrollOffset();
        int delta = height - scroll;
        MasterLog.d(TAG, String.format("height=%d,mScrollOffset=%d,delta=%d", height, scroll, delta));
        RecommendListManager.getInstance().cursor = delta;
        RecommendListManager.getInstance().pendingIndex = scroll;
    }

    // Restores the scroll position stored by updateScrollState once the list has been laid out
    private void adjustScrollOnLayout() {
        // Skips the restore when the hashcode has no current index, when no restore is pending, or
        // when the saved offset was 0.
        if (!isInRecommendList() || !needsScrollAdjust || RecommendListManager.getInstance().pendingIndex == 0) {
            return;
        }
        // The list stays invisible until it has been scrolled, so the jump is not seen.
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (needsScrollAdjust) {
                    needsScrollAdjust = false;
                    int height = computeListHeight();
                    int delta = RecommendListManager.getInstance().cursor;
                    // Scrolls so that the distance to the list end matches the saved one; for
                    // example a new height of 3900, a cursor of 2600 and a current offset of 0
                    // give a scroll of 1300.
                    int scrollNeedly = height - delta - getScrollOffset();
                    MasterLog.d(TAG, String.format("height=%d,delta=%d,scrollY=%d", height, delta, scrollNeedly));
                    recyclerView.scrollBy(0, scrollNeedly);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The flag and the removal together ensure the adjustment runs on the first
                    // layout change only.
                    recyclerView.removeOnLayoutChangeListener(this);
                }
            }
        });
    }


    /**
     * May be left null; every forwarding method checks it before calling.
     */
    public void setTab(IVideoDetailTab tab) {
        this.tab = tab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_video_detail_tab);
    }

    @Override
    public void onVideoClick(DetailInfoBean recommended, int position) {
        // A click on the video already shown is ignored, so neither the tab nor the saved scroll
        // state changes.
        if (detailInfo != null && recommended != null && TextUtils.equals(detailInfo.contentId, recommended.contentId)) {
            return;
        }
        if (tab != null) {
            tab.onRecommendSelected(recommended, position);
            // Saves the scroll state only when a tab is present to handle the selection.
            updateScrollState();
        }
    }

    /**
     * Host contract: receives every user action this fragment does not handle itself, including
     * the footer pull through onDetailRefresh.
     */
    public interface IVideoDetailTab {

        void onRecommendSelected(DetailInfoBean recommended, int position);

        void onFeedClicked();

        void onCollectClick();

        void onShareClick();

        void onJoinClicked();

        void onOwnerClick();

        void onCommentTabClick();

        void onRetryClick();

        void onDetailRefresh();

    }


}
