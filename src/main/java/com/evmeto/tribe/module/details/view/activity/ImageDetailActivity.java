/*
 * Shows one image-and-text post as a single vertical list, restores the reader's last scroll spot
 * and reports view and click events. Once bindDetail stores a detail bean, inflateDetail builds
 * the title bar, turns the bean's mixed content into text and image rows between fixed header and
 * footer rows, and hands all of them to a ListAdapter. The last row is a container view whose
 * current item clickComment and clickCommentTrigger switch, and clickCommentTrigger also scrolls
 * the list to or from that row. The lifecycle methods share the bean, the recycler view and a few
 * flags: onResume posts a delayed exposure task that onPause cancels, onPause saves the scroll
 * spot unless the page opened at the comments and was never scrolled up, and onStop reports the
 * time since the last resume.
 */
package com.evmeto.tribe.module.details.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalroro.university.lib.list.BaseAdapter;
import cn.dalroro.university.lib.list.ListAdapter;
import cn.dalroro.university.lib.list.ListInfo;
import cn.dalroro.university.lib.list.ListItem;
import cn.dalroro.university.lib.list.ListViewHolder;
import cn.dalroro.university.push.tips.PushTipsManager;

import com.alibaba.fastjson.JSON;
import com.dalroro.tribe.actionSheet.CommonActionSheet;
import com.dalroro.tribe.actionSheet.ItemClickListener;
import com.dalroro.tribe.view.TitleBar;
import com.dalroro.tribe.view.recyclerview.SwipeItemTouchListener;
import com.evmeto.api.share.IModuleShareProvider;
import com.evmeto.api.share.ShareDetailData;
import com.evmeto.api.share.ShareViewModel;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.previewimage.module_image_preview.views.ImagePreviewActivity;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.lib.mp4.TribeGif;
import com.evmeto.tribe.lib.util.MapUtils;
import com.evmeto.tribe.lib.util.TribeUtil;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.api.FavoriteInfoBean;
import com.evmeto.tribe.module.details.api.LinkInfoBean;
import com.evmeto.tribe.module.details.api.TopicInfoBean;
import com.evmeto.tribe.module.details.constant.DetailConstants;
import com.evmeto.tribe.module.details.dot.DetailDots;
import com.evmeto.tribe.module.details.provider.Util;
import com.evmeto.tribe.module.details.utils.BrowsingRecorder;
import com.evmeto.tribe.module.details.view.list.DetailActivityResourceItem;
import com.evmeto.tribe.module.details.view.list.DetailContainInfo;
import com.evmeto.tribe.module.details.view.list.DetailContainItem;
import com.evmeto.tribe.module.details.view.list.DetailHeaderInfo;
import com.evmeto.tribe.module.details.view.list.DetailHeaderItem;
import com.evmeto.tribe.module.details.view.list.DetailHostListInfo;
import com.evmeto.tribe.module.details.view.list.DetailHotListItem;
import com.evmeto.tribe.module.details.view.list.DetailImageInfo;
import com.evmeto.tribe.module.details.view.list.DetailImageItem;
import com.evmeto.tribe.module.details.view.list.DetailLinkInfo;
import com.evmeto.tribe.module.details.view.list.DetailLinkItem;
import com.evmeto.tribe.module.details.view.list.DetailOtherInfo;
import com.evmeto.tribe.module.details.view.list.DetailOtherItem;
import com.evmeto.tribe.module.details.view.list.DetailResourceListInfo;
import com.evmeto.tribe.module.details.view.list.DetailTextInfo;
import com.evmeto.tribe.module.details.view.list.DetailTextItem;
import com.evmeto.tribe.module.details.view.list.DetailTitleInfo;
import com.evmeto.tribe.module.details.view.list.DetailTitleItem;
import com.evmeto.tribe.module.details.view.list.DetailVoteInfo;
import com.evmeto.tribe.module.details.view.list.VoteLayoutItem;
import com.evmeto.tribe.module.details.view.widget.DetailContainView;
import com.evmeto.tribe.module.details.view.widget.VoteView;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.group.bean.ContentTypeBean;
import com.dranorex.api.group.bean.UniversityInfoBean;
import com.dranorex.api.group.manager.CollectManager;
import com.dranorex.api.home.IResourceProvider;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;
import com.dranorex.module.group.R;
import com.dranorex.sdk.flutter.FlutterPageManager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageDetailActivity extends ImageVideoDetailActivity {

    /**
     * These four views are null until inflateDetail runs; voteView and detailContainView stay null
     * when no detail has been bound, and voteView also stays null when the bean has no vote.
     */
    public RecyclerView recyclerView;
    public FrameLayout cornerContainer;
    public DetailContainView detailContainView;
    public VoteView voteView;
    /**
     * Stays true only while a page opened at the comments has not left the bottom of the list; the
     * listener from attachScrollListener clears it, and onPause reads it to skip saving the scroll
     * spot.
     */
    public boolean neverMovedUp = true;
    public static final String TAG = ImageDetailActivity.class.getSimpleName();

    /**
     * Posted from onResume with a 5 second delay and cancelled in onPause, so it runs only after
     * the page has stayed in the foreground for 5 seconds without a pause.
     */
    public Runnable exposureReportTask = new Runnable() {
        // Set only once a report has been sent, so each activity instance reports at most once; if
        // the task fires before a bean with universityInfo is bound, nothing is marked and it
        // tries again after the next resume.
        public boolean reported = false;
        @Override
        public void run() {
            if (reported) {
                return;
            }

            if (detailInfoBean != null) {
                UniversityInfoBean universityInfoBean = detailInfoBean.universityInfo;
                if (universityInfoBean != null) {
                    reported = true;
                    DetailDots.reportExposeEnough(detailInfoBean.nid, detailInfoBean.contentId, universityInfoBean.yid, detailInfoBean.recDotType);
                }
            }
        }
    };

    /**
     * Packs the content id, type, source tag for reports and the open-at-comments flag into the
     * intent that the base activity reads back as contentId, recDotType and initialToComment.
     */
    public static void start3(Context context, String contentId, String contentType, String from, boolean hasCom) {
        MasterLog.d(TAG, "contentId is : " + contentId + " | contentType is : " + contentType);
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra(DetailConstants.CONTENT_ID_KEY, contentId);
        intent.putExtra(DetailConstants.CONTENT_TYPE_KEY, contentType);
        intent.putExtra(DetailConstants.REC_DOT_TYPE_KEY, from);
        intent.putExtra(DetailConstants.INITIAL_TO_COMMENT_KEY, hasCom);

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not itself an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the whole page from one bean: it finds the views, fills the row list and its
     * renderers, sets the bottom bar, restores scrolling, then reports a page view. A null bean
     * leaves the page unchanged.
     */
    public void inflateDetail(DetailInfoBean detailInfoBean) {
        MasterLog.d(TAG, "lazyInflateImageDetail");
        if (detailInfoBean == null) {
            return;
        }
        // Copies the source tag from the launch intent into the bean so that every later report
        // built from the bean carries it.
        detailInfoBean.recDotType = recDotType;
        initTitleBar();

        recyclerView = findViewById(R.id.detail_recycler_view);
        cornerContainer = findViewById(R.id.activity_corner_view);
        recyclerView.addOnItemTouchListener(new SwipeItemTouchListener());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // On every scroll, passes the first and last visible row indexes to TribeGif for this
        // activity's context.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                TribeGif.get(getGifContext(ImageDetailActivity.this)).setBounds(
                        layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()
                );
            }
        });

        // imageList gets every image URL in content order before the rows are built, so an image
        // click can open the preview with the whole gallery.
        List<ListInfo> infoList = new ArrayList<>();
        List<String> imageList = new ArrayList<>();
        infoList.add(new DetailTitleInfo(detailInfoBean));
        infoList.add(new DetailResourceListInfo());
        infoList.add(new DetailHeaderInfo(detailInfoBean));
        if (detailInfoBean.mixInfo != null && detailInfoBean.mixInfo.getContent() != null) {
            for (ContentTypeBean contentTypeBean : detailInfoBean.mixInfo.getContent()) {
                if (contentTypeBean.getMixType().equals("2")) {
                    imageList.add(contentTypeBean.getValue());
                }
            }

            // mixContentIndex counts every content entry, blank text included, and only entry 0
            // gets the topic prefix; if the first entry is blank text, no topic row is shown at
            // all. imageIndex counts images only and becomes each image row's index into
            // imageList.
            int mixContentIndex = 0;
            int imageIndex = 0;
            for (ContentTypeBean contentTypeBean : detailInfoBean.mixInfo.getContent()) {
                if (contentTypeBean.getMixType().equals("1")) {
                    //文字
                    if (!TextUtils.isEmpty(contentTypeBean.getValue()) && !TextUtils.isEmpty(contentTypeBean.getValue().trim())) {
                        DetailTextInfo textInfo = new DetailTextInfo();
                        textInfo.setText(TribeUtil.compressBlankLines(contentTypeBean.getValue()));
                        // The topic prefix goes onto the first entry's text when that entry is
                        // text, so topic and text share one row.
                        if (detailInfoBean.topicInfo != null && !detailInfoBean.topicInfo.isEmpty() && mixContentIndex == 0) {
                            textInfo.setText(buildTopicSpan(detailInfoBean.topicInfo.get(0), textInfo, detailInfoBean.universityInfo != null ? detailInfoBean.universityInfo.yid : null));
                        }
                        infoList.add(textInfo);
                    }
                } else if (contentTypeBean.getMixType().equals("2")) {
                    //图片
                    if (detailInfoBean.topicInfo != null && !detailInfoBean.topicInfo.isEmpty() && mixContentIndex == 0) {
                        DetailTextInfo textInfo = new DetailTextInfo();
                        textInfo.setText("");
                        textInfo.setText(buildTopicSpan(detailInfoBean.topicInfo.get(0), textInfo, detailInfoBean.universityInfo != null ? detailInfoBean.universityInfo.yid : null));
                        infoList.add(textInfo);
                    }

                    DetailImageInfo imageInfo = new DetailImageInfo();
                    // For content [text, image, text, image] the image rows get positions 0 and 1,
                    // although they sit at list rows 4 and 6 after the title, resource and header
                    // rows.
                    imageInfo.setPosition(imageIndex);
                    imageInfo.setImageUrl(contentTypeBean.getValue());
                    infoList.add(imageInfo);
                    imageIndex++;
                }
                mixContentIndex++;
            }
        }

        // A link row is added only when the bean has at least one inner link; the link renderer
        // below is registered on the same condition.
        List<LinkInfoBean> list = detailInfoBean.innerChainObj;
        if (list != null && !list.isEmpty()) {
            infoList.add(new DetailLinkInfo(detailInfoBean));
        }

        if (hasVote(detailInfoBean)) {
            infoList.add(new DetailVoteInfo());
        }

        // These three rows are always last, so the container row is always at index getItemCount()
        // - 1, which the scroll restore and clickCommentTrigger rely on.
        infoList.add(new DetailOtherInfo(detailInfoBean));
        infoList.add(new DetailHostListInfo(detailInfoBean));
        infoList.add(new DetailContainInfo());

        // Renderers for the row kinds; this list has no row data of its own, and its order differs
        // from infoList.
        List<ListItem> listItems = new ArrayList<>();
        listItems.add(new DetailTitleItem());
        listItems.add(new DetailHeaderItem());
        listItems.add(new DetailTextItem());
        if (detailInfoBean.innerChainObj != null && !detailInfoBean.innerChainObj.isEmpty()) {
            listItems.add(new DetailLinkItem());
        }

        // The vote view is built once here and kept in voteView so that showDetailInfo can rebind
        // it later.
        if (hasVote(detailInfoBean)) {
            voteView = createVoteView(detailInfoBean);
            listItems.add(new VoteLayoutItem(voteView));
        }

        listItems.add(new DetailImageItem() {
            @Override
            public void onImageClick(int position) {
                // position indexes infoList, so clicking list row 6 in the example above finds the
                // image row with position 1 and opens the preview at urls[1].
                ListInfo info = infoList.get(position);
                if (info instanceof DetailImageInfo) {
                    DetailImageInfo imageInfo = (DetailImageInfo) info;
                    String[] urls = new String[imageList.size()];
                    for (int index2 = 0; index2 < imageList.size(); index2++) {
                        urls[index2] = imageList.get(index2);
                    }
                    ImagePreviewActivity.startPreview(getPreviewContext(ImageDetailActivity.this), urls, imageInfo.getPosition(), 0);
                }
            }
        });

        listItems.add(new DetailOtherItem());
        listItems.add(new DetailHotListItem());
        listItems.add(new DetailActivityResourceItem());
        detailContainView = createDetailContainView(detailInfoBean);
        listItems.add(new DetailContainItem(detailContainView));

        // The adapter gets both lists; infoList stays referenced by the image click handler, which
        // reads it for each click.
        BaseAdapter<ListViewHolder, ListInfo> adapter = new ListAdapter(ImageDetailActivity.this, listItems, infoList);
        recyclerView.setAdapter(adapter);
        recyclerView.requestFocus();

        // 底部菜单栏
        bottomBar.setVisibility(View.VISIBLE);
        // Like state and count come from upDownInfo, and the collect mark is set only when
        // favoriteInfo reports hasAdded equal to "1"; either call is skipped when its part of the
        // bean is missing.
        bottomBar.setDetailInfoBean(detailInfoBean);
        if (detailInfoBean.upDownInfo != null) {
            bottomBar.updateLikeState(detailInfoBean.contentId, detailInfoBean.upDownInfo.getUpDownStatus(), detailInfoBean.upDownInfo.getNum());
        }

        if (detailInfoBean.favoriteInfo != null) {
            bottomBar.setCollected(TextUtils.equals(detailInfoBean.favoriteInfo.getHasAdded(), "1"));
        }

        // Opening at the comments always jumps to the last row and ignores any saved spot.
        if (initialToComment) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            // The saved record is read as "position,offset"; anything not split into exactly two
            // parts is ignored, so an empty or malformed record leaves the list at the top.
            String recordedPosition = BrowsingRecorder.INSTANCE.getRecordedPosition(contentId);

            if (!TextUtils.isEmpty(recordedPosition)) {
                String[] positionArr = recordedPosition.split(",");
                if (positionArr.length == 2) {
                    int position = DYNumberUtils.toInt(positionArr[0]);
                    int offset = DYNumberUtils.toInt(positionArr[1]);

                    // A saved spot on the last row is replaced by getScrollOffset(), which puts
                    // the container row's top that far below the list top, so part of the content
                    // above it stays in view.
                    if (position == adapter.getItemCount() - 1) {
                        layoutManager.scrollToPositionWithOffset(position, getScrollOffset());
                    } else {
                        layoutManager.scrollToPositionWithOffset(position, offset);
                    }
                }
            }
        }

        // Must follow the scroll restore above, since the listener only starts counting scrolls
        // after the list has been placed at the bottom.
        attachScrollListener();
        showCornerResource();

        reportPageView();
    }

    /**
     * Used only for pages opened at the comments; the listener runs until the first scroll that
     * leaves the bottom, then removes itself.
     */
    private void attachScrollListener() {
        if (initialToComment && recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // isListAtBottom is true only while the container row is the last visible row
                    // with its top at the list top, so any upward scroll ends the tracking.
                    if (!checkAtBottom(ImageDetailActivity.this)) {
                        neverMovedUp = false;
                        getRecyclerView(ImageDetailActivity.this).removeOnScrollListener(this);
                    }
                }
            });
        }
    }

    /**
     * Sends the page-view event once per inflateDetail call, and only when the bean carries
     * universityInfo.
     */
    private void reportPageView() {
        if (detailInfoBean != null) {
            UniversityInfoBean universityInfoBean = detailInfoBean.universityInfo;
            if (universityInfoBean != null) {
                DetailDots.reportExposeNewsdetail(detailInfoBean.nid, detailInfoBean.contentId, universityInfoBean.yid, detailInfoBean.recDotType);
            }
        }
    }

    /**
     * Returns the text prefixed with "#name#", where only the prefix is clickable and coloured.
     * For the name "Run" the text starts "#Run#" and both spans cover characters 0 to 5, the name
     * length plus the two hash signs.
     */
    private SpannableString buildTopicSpan(final TopicInfoBean topicInfoBean, DetailTextInfo detailTextInfo, String yid) {
        // The existing text is blank-line compressed again here, so text that inflateDetail
        // already compressed passes through a second time.
        SpannableString span = new SpannableString(
                "#" + topicInfoBean.getName() + "#" + TribeUtil.compressBlankLines(detailTextInfo.getText().toString())
        );
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Map<String, String> params = new HashMap<>();
                params.put("yid", yid);
                params.put("topicId", topicInfoBean.getId());
                params.put("topicName", topicInfoBean.getName());
                params.put("topicCover", topicInfoBean.getCover());
                FlutterPageManager.openPage(getTopicContext(ImageDetailActivity.this), "/home/topic", params);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, topicInfoBean.getName().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colours the same range as the clickable span, so the topic looks like a link even
        // without the underline removed in updateDrawState.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#2AA2FF")),
                0, topicInfoBean.getName().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return span;
    }

    /**
     * Stores the last visible row and its top offset, keyed by contentId, which inflateDetail
     * later uses to place that row at the same height.
     */
    private void saveBrowsingPosition() {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                View v = layoutManager.findViewByPosition(position);
                if (v != null) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
                    int offset = v.getTop() - lp.topMargin;  // 元素相对RecyclerView顶部的距离

                    // With the last visible row's top 120 px below the list top and no top margin,
                    // the record is that row and 120, and a restore calls
                    // scrollToPositionWithOffset(row, 120).
                    BrowsingRecorder.INSTANCE.saveRecord(contentId, position, offset);
                }
            }
        }
    }

    /**
     * A vote row is shown whenever voteInfo is present; the bean's other vote fields are not
     * checked here.
     */
    private boolean hasVote(DetailInfoBean detailInfoBean) {
        return detailInfoBean != null && detailInfoBean.voteInfo != null;
    }

    private VoteView createVoteView(DetailInfoBean detailInfoBean) {
        VoteView view = new VoteView(this);
        // The same arguments are used when showDetailInfo rebinds the view, so a refresh draws the
        // vote in the same mode as the first bind.
        view.bindVote(detailInfoBean.voteInfo, false, true);
        view.setDetailInfoBean(detailInfoBean);
        return view;
    }

    /**
     * The container view is bound to this activity as well as the bean; clickComment and
     * clickCommentTrigger then switch its current item.
     */
    private DetailContainView createDetailContainView(DetailInfoBean detailInfoBean) {
        DetailContainView detailContainView = new DetailContainView(ImageDetailActivity.this);
        detailContainView.bind(detailInfoBean, ImageDetailActivity.this);
        return detailContainView;
    }

    /**
     * Replaces whatever the corner container holds with the resource view for placement "3"; if no
     * resource provider is registered, the corner stays as it was.
     */
    private void showCornerResource() {
        IResourceProvider resourceProvider = DYRouter.getInstance().navigation(IResourceProvider.class);
        if (resourceProvider != null) {
            View view = resourceProvider.createResourceView(this, "3");
            cornerContainer.removeAllViews();
            cornerContainer.addView(view);
        }
    }

    /**
     * The share dialog gets share parameters derived from the bean and the whole bean as a JSON
     * string, plus the recycler view; share choices come back through ShareViewModel to
     * handleShareDetail.
     */
    private void showShareSheet() {
        IModuleShareProvider shareProvider = DYRouter.getInstance().navigation(IModuleShareProvider.class);
        if (shareProvider != null) {
            shareProvider.createShareDialog(this, Util.Companion.buildShareParams(detailInfoBean), JSON.toJSONString(detailInfoBean), true, recyclerView);
        }
    }

    /**
     * The list's measured height less 61 dp. With a list 1800 px tall and 61 dp converting to 183
     * px, the result is 1617.
     */
    private int getScrollOffset() {
        return recyclerView.getMeasuredHeight() - DYDensityUtils.dp2px(61.0F);
    }

    /**
     * True only when the last row is visible and its top sits exactly at the list top, meaning the
     * container row fills the list from the top.
     */
    private boolean isListAtBottom() {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
        return lastVisibleItemPosition == totalItemCount - 1
                && manager.findViewByPosition(lastVisibleItemPosition).getTop() == 0;
    }

    /**
     * Wires back to clickBack and the menu icon to clickMore, then adds a task button to the title
     * bar, anchored bottom-right and kept 50 dp from the right edge.
     */
    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.detail_title_bar);
        titleBar.setLeftIconWithClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack(v);
            }
        }, null);
        titleBar.setTitle("正文");

        titleBar.setRightIconWithClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMore(v);
            }
        }, R.drawable.icon_menu_black);

        ImageView taskBtn = new ImageView(this);
        taskBtn.setImageResource(R.drawable.icon_task_normal);
        taskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out user is sent to the user-center settings screen instead of the task
                // page, and no task click is reported.
                if (!UserInfoManager.getInstance().isLoggedIn()) {
                    IModuleUserCenterProvider provider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
                    if (provider != null) {
                        provider.openSettings(ImageDetailActivity.this);
                    }
                } else {
                    FlutterPageManager.openPage(ImageDetailActivity.this, "/userCenter/task", null);

                    if (detailInfoBean != null && detailInfoBean.universityInfo != null) {
                        DetailDots.reportClickRewardTask(detailInfoBean.nid, detailInfoBean.contentId, detailInfoBean.universityInfo.yid, detailInfoBean.recDotType);
                    }
                }
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.rightMargin = DYDensityUtils.dp2px(50.0F);
        titleBar.addView(taskBtn, layoutParams);
    }

    /**
     * Stores the bean in the shared field before inflating, because the click, lifecycle and
     * report methods read the field rather than the bean passed to inflateDetail.
     */
    @Override
    public void bindDetail(DetailInfoBean detailInfoBean) {
        if (detailInfoBean == null) {
            return;
        }

        this.detailInfoBean = detailInfoBean;

        bindDetail2(detailInfoBean);
    }

    private void bindDetail2(DetailInfoBean detailInfoBean) {
        inflateDetail(detailInfoBean);
    }

    /**
     * Refreshes only the vote view; nothing happens if the page had no vote when it was inflated.
     */
    @Override
    public void showDetailInfo(DetailInfoBean detailInfoBean) {
        if (voteView != null)
            voteView.bindVote(detailInfoBean.voteInfo, false, true);
    }

    /**
     * Shows the new like status and formatted count on the bottom bar, then rebinds every row so
     * list content that shows the same data is refreshed.
     */
    @Override
    public void showOwnerInfo(String status, String num) {
        // 设置底部栏状态
        bottomBar.updateLikeState(contentId, status, TribeUtil.formatChineseCount(num));

        //通知数据更新
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Callbacks required by the base activity; this page does nothing on them.
     */
    @Override
    public void onGroupInfoMissing() {

    }

    @Override
    public void onJoinResult(boolean followed) {

    }

    /**
     * Status "1" is sent for like, "2" for unlike and "0" for clearing; the like report is sent
     * for "1" and "0" only, never for unlike.
     */
    public void clickLike(View view) {
        getPresenter().collectVideo("1");

        if (detailInfoBean != null && detailInfoBean.universityInfo != null) {
            DetailDots.reportClickLike("1", "middle", detailInfoBean.nid, detailInfoBean.contentId, detailInfoBean.universityInfo.yid, detailInfoBean.recDotType);
        }
    }

    public void clickUnlike(View view) {
        getPresenter().collectVideo("2");
    }

    public void clickNormal(View view) {
        getPresenter().collectVideo("0");

        if (detailInfoBean != null && detailInfoBean.universityInfo != null) {
            DetailDots.reportClickLike("0", "middle", detailInfoBean.nid, detailInfoBean.contentId, detailInfoBean.universityInfo.yid, detailInfoBean.recDotType);
        }
    }

    public void clickShare(View view) {
        showShareSheet();

        if (detailInfoBean != null && detailInfoBean.universityInfo != null) {
            DetailDots.reportClickShare(detailInfoBean.nid, detailInfoBean.contentId, detailInfoBean.universityInfo.yid, detailInfoBean.recDotType);
        }
    }

    /**
     * Signed-out users are sent to the settings screen and nothing is changed or reported.
     */
    public void clickCollect(View view) {
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            IModuleUserCenterProvider provider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
            if (provider != null) {
                provider.openSettings(this);
            }
            return;
        }

        // The collect change is handled by CollectManager; the report below reads favoriteInfo
        // only after this call returns.
        CollectManager.INSTANCE.onCollectChange(detailInfoBean);

        if (detailInfoBean != null && detailInfoBean.universityInfo != null) {
            FavoriteInfoBean favoriteInfoBean = detailInfoBean.favoriteInfo;
            if (favoriteInfoBean != null) {
                // A hasAdded of "0" is reported as "1", and any other value, null included, is
                // reported as "0".
                String isFavorite = TextUtils.equals(favoriteInfoBean.getHasAdded(), "0") ? "1" : "0";
                DetailDots.reportClickCollect(isFavorite, detailInfoBean.nid, detailInfoBean.contentId, detailInfoBean.universityInfo.yid, detailInfoBean.recDotType);
            }
        }
    }

    /**
     * Opens the comment input through the base activity and switches the container to its first
     * item.
     */
    public void clickComment(View view) {
        openCommentWithReply();

        if (detailContainView != null) {
            detailContainView.setCurrentItem(0);
        }

        if (detailInfoBean != null && detailInfoBean.universityInfo != null) {
            DetailDots.reportClickCom(detailInfoBean.nid, detailInfoBean.contentId, detailInfoBean.universityInfo.yid, detailInfoBean.recDotType);
        }
    }

    /**
     * Toggles between the content and the comments. When the list is already at the bottom on item
     * 1, it switches the container to item 0 and stays; when at the bottom on item 0, it scrolls
     * back to the top; otherwise it scrolls to the container row on item 0.
     */
    public void clickCommentTrigger(View view) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition == totalItemCount - 1
                && manager.findViewByPosition(lastVisibleItemPosition).getTop() == 0) {
            if (detailContainView != null && detailContainView.getCurrentItem() == 1) {
                detailContainView.setCurrentItem(0);
                detailContainView.updateFragmentHeight();
            } else {
                if (detailContainView != null) {
                    detailContainView.updateFragmentHeight();
                }
                // The jump puts row 0's top getScrollOffset() above the list top, so the smooth
                // scroll that follows only has to animate that last stretch instead of the whole
                // list.
                manager.scrollToPositionWithOffset(0, -getScrollOffset());
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            // If the last row is not yet visible, the jump places it getScrollOffset() below the
            // top first, and the smooth scroll then brings it the rest of the way.
            if (lastVisibleItemPosition != totalItemCount - 1) {
                manager.scrollToPositionWithOffset(totalItemCount - 1, getScrollOffset());
            }
            recyclerView.smoothScrollToPosition(totalItemCount - 1);

            if (detailContainView != null) {
                detailContainView.setCurrentItem(0);
                detailContainView.updateFragmentHeight();
            }
        }

        if (detailInfoBean != null && detailInfoBean.universityInfo != null) {
            DetailDots.reportClickComAns(detailInfoBean.nid, detailInfoBean.contentId, detailInfoBean.universityInfo.yid, detailInfoBean.recDotType);
        }
    }

    /**
     * Also the title bar's back button handler.
     */
    public void clickBack(View view) {
        finish();
    }

    /**
     * Opens the same share sheet as clickShare but sends a separate "more" report.
     */
    public void clickMore(View view) {
        showShareSheet();

        if (detailInfoBean != null && detailInfoBean.universityInfo != null) {
            DetailDots.reportClickMore(detailInfoBean.nid, detailInfoBean.contentId, detailInfoBean.universityInfo.yid, detailInfoBean.recDotType);
        }
    }

    /**
     * Expects geospatial as "x,y" and hands both parts to the chosen map app, so "12.5,34.0" opens
     * it with x "12.5" and y "34.0". Text without a comma shows a toast instead.
     */
    public void clickLocation(View view) {
        String coorX;
        String coorY;

        String mGeoname = detailInfoBean.geoName;
        String mGeospatial = detailInfoBean.geospatial;

        if (mGeospatial != null && mGeospatial.contains(",")) {
            if (detailInfoBean != null && detailInfoBean.universityInfo != null) {
                DetailDots.reportClickLocation(detailInfoBean.nid, detailInfoBean.contentId, detailInfoBean.universityInfo.yid, detailInfoBean.recDotType);
            }

            // Only the first two comma-separated parts are used; any further parts are ignored.
            coorX = detailInfoBean.geospatial.split(",")[0];
            coorY = detailInfoBean.geospatial.split(",")[1];
        } else {
            ToastUtils.show("坐标信息不正确");
            return;
        }

        CommonActionSheet actionSheet = new CommonActionSheet(this);

        // Each choice passes the same coordinates and place name to MapUtils, with map type 1 for
        // the first choice and 2 for the second.
        actionSheet.addItem("百度地图", new ItemClickListener() {
            @Override
            public void onClick() {
                MapUtils.Companion.openMapApp(getMapContext(ImageDetailActivity.this), coorX, coorY, mGeoname, 1);
            }
        });
        actionSheet.addItem("高德地图", new ItemClickListener() {
            @Override
            public void onClick() {
                MapUtils.Companion.openMapApp(getAmapContext(ImageDetailActivity.this), coorX, coorY, mGeoname, 2);
            }
        });
        actionSheet.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so that share flows started from the share dialog can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
        View root = findViewById(R.id.detail_root);
        // Pads the root by the status bar height so the content starts below the status bar when
        // the status bar is in light mode.
        root.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);

        // ViewModelProvider(this) gives the ShareViewModel scoped to this activity, so any code
        // that obtains it from the same activity posts to the LiveData observed here.
        ViewModelProvider provider = new ViewModelProvider(this);
        ShareViewModel shareViewModel = provider.get(ShareViewModel.class);
        shareViewModel.getShareDetail().observe(this, new Observer<ShareDetailData>() {
            @Override
            public void onChanged(ShareDetailData shareDetailData) {
                handleShareDetail(shareDetailData);
            }
        });
    }

    /**
     * A "snapshot" channel gets the picture-share report; any other channel gets the general share
     * report with its share id and channel name. Nothing is reported without universityInfo.
     */
    private void handleShareDetail(ShareDetailData shareDetailData) {
        if (detailInfoBean != null && detailInfoBean.universityInfo != null) {
            if (TextUtils.equals(shareDetailData.getChannelName(), "snapshot")) {
                DetailDots.reportChoosePicShare(shareDetailData.getEventName(), detailInfoBean.nid, detailInfoBean.contentId, detailInfoBean.universityInfo.yid, detailInfoBean.recDotType);
            } else {
                DetailDots.reportChooseShare(
                        shareDetailData.getEventName(),
                        shareDetailData.getShareId(),
                        shareDetailData.getChannelName(),
                        detailInfoBean.nid,
                        detailInfoBean.contentId,
                        detailInfoBean.universityInfo.yid,
                        detailInfoBean.recDotType
                );
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (detailInfoBean != null && detailInfoBean.universityInfo != null) {
            DetailDots.reportClickBack(detailInfoBean.nid, detailInfoBean.contentId, detailInfoBean.universityInfo.yid, detailInfoBean.recDotType);
        }
    }

    /**
     * Order matters only for the exposure task: removing it here means a pause within 5 seconds of
     * resume cancels the pending exposure report.
     */
    @Override
    public void onPause() {
        super.onPause();

        // A page opened at the comments and never scrolled up would otherwise save the bottom row
        // as the reading spot, which would send later normal openings straight to the container
        // row.
        if (initialToComment && neverMovedUp) {
            MasterLog.d(TAG, "ignore when point to comment and never moved up");
        } else {
            saveBrowsingPosition();
        }

        // The push tips are shown while the page is paused and dismissed again in onResume.
        PushTipsManager.INSTANCE.showTips(this);

        getMainHandler().removeCallbacks(exposureReportTask);
    }

    /**
     * Time of the most recent onResume, in milliseconds since the epoch; 0 until the page has
     * resumed once.
     */
    public long resumeTimeMillis;

    @Override
    public void onResume() {
        super.onResume();

        PushTipsManager.INSTANCE.dismissTips(this);

        // 曝光上报
        resumeTimeMillis = System.currentTimeMillis();
        // Each resume posts the task again; it does nothing once it has reported.
        getMainHandler().postDelayed(exposureReportTask, 5 * 1000);
    }

    /**
     * Reports whole seconds since the last resume, truncated by integer division, so 12,900 ms is
     * sent as "12".
     */
    @Override
    public void onStop() {
        super.onStop();

        if (detailInfoBean != null && detailInfoBean.universityInfo != null) {
            if (resumeTimeMillis != 0) {
                DetailDots.reportViewTime(
                        detailInfoBean.nid, detailInfoBean.contentId, detailInfoBean.universityInfo.yid, detailInfoBean.recDotType,
                        "all", String.valueOf((System.currentTimeMillis() - resumeTimeMillis) / 1000)
                );
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_image_info;
    }


    /**
     * These static helpers let anonymous listeners reach the activity's context, list state and
     * recycler view by passing the outer instance in.
     */
    public static Context getGifContext(ImageDetailActivity activity) {
        return activity.getContext();
    }

    public static Context getPreviewContext(ImageDetailActivity activity) {
        return activity.getContext();
    }

    public static Context getTopicContext(ImageDetailActivity activity) {
        return activity.getContext();
    }

    /**
     * Delegates to isListAtBottom; the caller must pass an activity whose list has been inflated.
     */
    public static boolean checkAtBottom(ImageDetailActivity activity) {
        return activity.isListAtBottom();
    }

    public static RecyclerView getRecyclerView(ImageDetailActivity activity) {
        return activity.recyclerView;
    }

    public static Context getMapContext(ImageDetailActivity activity) {
        return activity.getContext();
    }

    public static Context getAmapContext(ImageDetailActivity activity) {
        return activity.getContext();
    }
}
