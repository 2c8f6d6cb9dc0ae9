/*
 * Base screen for an image or video post's detail page: it reads the post id from the launching
 * Intent, asks a DetailPresenter to load the detail, and receives the result through showVideoInfo
 * or showError. Subclasses supply bindDetail to render the post and the abstract join hooks.
 * Comments, collecting, liking, joining the group and feeding the post are all driven from here.
 * Each action reads the shared detailInfoBean field, and the results come back through listeners
 * on singleton managers. Those listeners are registered in onCreate and initView and removed again
 * in onDestroy.
 */
package com.evmeto.tribe.module.details.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.dalroro.tribe.alert.CommonAlertDialog;
import com.evmeto.commentbridge.callback.IPublisherCallBack;
import com.evmeto.commentbridge.router.ICommentProvider;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.svga.view.DYSVGAView;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.rn.nativeviews.loading.RCTLoadingDialog;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.UserKit;
import com.evmeto.sdk.user.callback.DefaultUserStateInterface;
import com.evmeto.tribe.lib.util.UIUtils;
import com.evmeto.tribe.module.details.api.DetailInfo;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.api.FavoriteInfoBean;
import com.evmeto.tribe.module.details.bean.DrumStickResultBean;
import com.evmeto.tribe.module.details.constant.DetailConstants;
import com.evmeto.tribe.module.details.manager.ShareDetailManager;
import com.evmeto.tribe.module.details.view.dialog.DetailRecommendDialog;
import com.evmeto.tribe.module.details.view.groupmanager.GroupManagerDialogBuilder;
import com.evmeto.tribe.module.details.view.mvp.DetailPresenter;
import com.evmeto.tribe.module.details.view.mvp.IDetailContract;
import com.evmeto.tribe.module.details.view.widget.BottomBarView;
import com.orhanobut.logger.MasterLog;
import com.dranorex.DYStatusView;
import com.dranorex.api.group.JoinGroupListener;
import com.dranorex.api.group.JoinGroupManger;
import com.dranorex.api.group.manager.CollectManager;
import com.dranorex.api.group.manager.FollowManager;
import com.dranorex.api.group.manager.ICollectListener;
import com.dranorex.api.group.manager.ILikeListener;
import com.dranorex.api.group.manager.LikeManager;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;
import com.dranorex.module.group.R;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.Objects;

/**
 * Abstract detail activity that acts as the MVP view. It also listens for status-view retry clicks
 * and for follow, join, like and collect events, so one instance hears changes made anywhere in
 * the app.
 */
public abstract class ImageVideoDetailActivity extends MvpActivity<IDetailContract.IView, IDetailContract.IPresenter> implements IDetailContract.IView,
        DYStatusView.ErrorEventListener, FollowManager.IFollowListener, JoinGroupListener, ILikeListener, ICollectListener {
    public static final String TAG5 = ImageVideoDetailActivity.class.getSimpleName();
    /**
     * Error code that showError treats as "post does not exist": it closes the page instead of
     * offering a retry.
     */
    public static final int NOT_EXIST_CODE = 144140403;
    /**
     * Loaded post used by comments, likes, collects and joining. showVideoInfo does not assign it
     * itself, so every reader here checks for null or catches the failure.
     */
    public DetailInfoBean detailInfoBean;
    public ImageView shareIcon;
    public BottomBarView bottomBar;
    public String contentId;
    public String contentType;
    public DetailInfo detailInfo;
    public DetailRecommendDialog recommendDialog;
    /**
     * Whether the user belongs to the post's group. It is seeded from universityInfo in
     * showVideoInfo and updated by onJoinResult. joinGroup uses it to choose between the join
     * prompt and the recommend dialog.
     */
    public boolean joinedStatus = false;
    public boolean initialToComment;
    public DYStatusView statusView;
    public DYStatusView deleteStatusView;
    public ShareDetailManager shareDetailManager;
    /**
     * Never null after onCreate, which replaces a missing extra with an empty string.
     */
    public String recDotType;
    /**
     * Kept in a field so that onDestroy can unregister the same instance it registered.
     */
    public MyUserStateInterface userStateInterface;
    public DYSVGAView plusOneAnimation;
    public RCTLoadingDialog loadingDialog;
    public String extraData = "";

    /**
     * Reuses an existing dialog and only changes its text, so repeated calls never stack dialogs.
     * The dialog can be cancelled with back but not by tapping outside it.
     */
    private void showLoadingDialog(String message) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(message);
        } else {
            loadingDialog = new RCTLoadingDialog.Builder(getContext())
                    .setMessage(message)
                    .setCancelOutside(false)
                    .setCancelable(true)
                    .create();
        }
        loadingDialog.show();
    }

    /**
     * Clears the field after dismissing, so the next showLoadingDialog builds a fresh dialog.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Opens the full comment publisher, passing the owner uid and the whole bean serialized with
     * fastjson. It does nothing until a detail with owner info has been loaded.
     */
    public void openComment() {
        if (detailInfoBean == null) {
            return;
        }
        if (detailInfoBean.ownerInfo == null) {
            return;
        }
        ICommentProvider provider = DYRouter.getInstance().navigation(ICommentProvider.class);
        if (provider != null) {
            String detailInfo = JSON.toJSONString(detailInfoBean);
            // A post without videoInfo (an image post) sends an empty mediaId. The publish
            // callback is empty, so the bottom bar is left as it was.
            provider.openPublisher(ImageVideoDetailActivity.this, contentId, detailInfoBean.ownerInfo.uid, detailInfoBean.videoInfo == null ? "" : detailInfoBean.videoInfo.mediaId, detailInfo, 1, new IPublisherCallBack() {
                @Override
                public void onPublish(String commentStr) {

                }
            });
        }
    }

    /**
     * Same inputs as openComment, but opens the dialog-style publisher, and the published text is
     * copied back into the bottom bar's comment field.
     */
    public void openCommentWithReply() {
        if (detailInfoBean == null) {
            return;
        }
        if (detailInfoBean.ownerInfo == null) {
            return;
        }
        ICommentProvider provider = DYRouter.getInstance().navigation(ICommentProvider.class);
        if (provider != null) {
            String detailInfo = JSON.toJSONString(detailInfoBean);
            provider.openPublisherDialog(ImageVideoDetailActivity.this, contentId, detailInfoBean.ownerInfo.uid, detailInfoBean.videoInfo == null ? "" : detailInfoBean.videoInfo.mediaId, detailInfo, new IPublisherCallBack() {
                @Override
                public void onPublish(String commentStr) {
                    bottomBar.updateCommentEdit(commentStr);
                }
            });
        }
    }

    /**
     * Plays the plus_one.svga asset on the view bound in initView. The contents of the result bean
     * are not read.
     */
    public void showPlusOneAnimation(final DrumStickResultBean drumStickResultBean) {
        plusOneAnimation.showFromAssetsNew(1, "plus_one.svga");
    }

    public void showStatusLoading() {
        statusView.setVisibility(View.VISIBLE);
        statusView.showLoading();
    }

    public void showStatusError() {
        statusView.setVisibility(View.VISIBLE);
        statusView.showErrorView();
    }

    //仅针对错误码做处理，可继承实现自定义
    @Override
    public void showError(int code, String msg) {
        MasterLog.logWarnWithTag(TAG5, "getDetail fail with contentId : " +
                contentId + " | code : " + code + " | msg : " + msg);

        if (code == NOT_EXIST_CODE) {
            ToastUtils.show("该帖不存在");
            ImageVideoDetailActivity.this.finish();
        }
        else {
            showStatusError();
        }
    }

    /**
     * Used before every load. It also hides the share icon, which may be absent from a subclass
     * layout, hence the null check.
     */
    public void showLoadingState() {
        statusView.setVisibility(View.VISIBLE);
        statusView.showLoading();
        if (shareIcon != null) {
            shareIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCollectChanged(boolean isCollect, DetailInfoBean bean, boolean result) {
        if (bean.contentId.equals(contentId)) {
            // Toasts and the stored hasAdded flag are applied only while this screen is in the
            // foreground, so a collect made from another screen does not toast here.
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                if (isCollect && result) {
                    if (detailInfoBean.favoriteInfo == null) {
                        detailInfoBean.favoriteInfo = new FavoriteInfoBean();
                    }
                    detailInfoBean.favoriteInfo.setHasAdded("1");
                    ToastUtils.showMessage("收藏成功");
                } else if (isCollect && !result) {
                    ToastUtils.showMessage("收藏失败");
                } else if (!isCollect && result) {
                    if (detailInfoBean.favoriteInfo == null) {
                        detailInfoBean.favoriteInfo = new FavoriteInfoBean();
                    }
                    detailInfoBean.favoriteInfo.setHasAdded("0");
                    ToastUtils.showMessage("取消收藏成功");
                } else {
                    ToastUtils.showMessage("取消收藏失败");
                }
            }

            // The bottom bar follows any successful change, even when the screen is not resumed.
            if (result) {
                bottomBar.setCollected(isCollect);
            }
        }
    }

    /**
     * Shows the post's management menu for the current bean, which may still be null before the
     * detail loads.
     */
    public void clickUpOwner(View view) {
        GroupManagerDialogBuilder.Companion.showPostMenu(this, detailInfoBean);
    }

    @Override
    public void onFollowChanged(String uid, boolean isFollow, boolean result) {

    }

    @Override
    public void initToolbarLayout(int toolbarLayout) {

    }

    @Override
    public void bindToolbarViews() {
    }

    @Override
    public void initView() {
        shareIcon = (ImageView) findViewById(R.id.detail_share_icon);
        statusView = (DYStatusView) findViewById(R.id.detail_video_status);
        deleteStatusView = (DYStatusView) findViewById(R.id.delete_status_view);
        // Routes the error view's retry button to onRetryClick.
        statusView.setErrorListener(this);
        plusOneAnimation = findViewById(R.id.recommend_plus_one_animation);
        bottomBar = findViewById(R.id.detail_image_video_input);
        FollowManager.getInstance().addListener(this);
        JoinGroupManger.getInstance().addListener(this);
    }

    public void initListener() {
    }

    @Override
    public void showVideoInfo(final DetailInfoBean detailInfoBean) {
        MasterLog.d(TAG5, "getDetail success : " + detailInfoBean);

        //"3"、"4" 表示内容已删除或不可访问
        if (detailInfoBean != null &&
                ("3".equals(detailInfoBean.status) ||
                        "4".equals(detailInfoBean.status))) {
            deleteStatusView.setVisibility(View.VISIBLE);
            deleteStatusView.setEmptyResIds(R.string.error_msg_data_unavailable_delete, 0, R.drawable.gartania_icon_error_3);
            deleteStatusView.showEmptyView();
            deleteStatusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show("内容无法访问");
                    ImageVideoDetailActivity.this.finish();
                }
            }, 500);
        } else {
            bindDetail(detailInfoBean);
            if (detailInfoBean != null) {
                if (detailInfoBean.universityInfo != null) {
                    joinedStatus = detailInfoBean.universityInfo.joinedStatus;
                }
            }
        }
        // Runs in both branches, so the loading view is removed even when the deleted view is
        // showing. The deleted view is a separate view and stays visible.
        hideStatusView();

    }

    @Override
    public void onJoinResult(boolean result, String paramsString, boolean isSuccess) {
        if (isSuccess) {
            joinedStatus = result;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so that share flows started from this
        // screen can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        contentId = getIntent().getStringExtra(DetailConstants.CONTENT_ID_KEY);
        contentType = getIntent().getStringExtra(DetailConstants.CONTENT_TYPE_KEY);
        initialToComment = getIntent().getBooleanExtra(DetailConstants.INITIAL_TO_COMMENT_KEY, false);
        recDotType = getIntent().getStringExtra(DetailConstants.REC_DOT_TYPE_KEY);
        if (recDotType == null) {
            recDotType = "";
        }
        // A serialized DetailInfo extra overrides the content id and type taken from the separate
        // extras above.
        Serializable detailInfo = getIntent().getSerializableExtra(DetailConstants.VIDEO_DETAIL_INFO_KEY);
        if (detailInfo instanceof DetailInfo) {
            this.detailInfo = (DetailInfo) detailInfo;
            contentId = this.detailInfo.contentId;
            contentType = this.detailInfo.contentType;
            // The hook runs before super.onCreate and before shareDetailManager and the listeners
            // exist. An override must not rely on them.
            onDetailInfoReady();
        }

        shareDetailManager = new ShareDetailManager(this);
        super.onCreate(savedInstanceState);
        LikeManager.INSTANCE.addListener(this);
        CollectManager.INSTANCE.addListener(this);

        userStateInterface = new MyUserStateInterface(this);
        UserKit.addUserStateListener(userStateInterface);

    }

    public void onDetailInfoReady() {

    }

    @Override
    public void onDestroy() {
        MasterLog.d(TAG5, "onDestroy ");
        getPresenter().detachView(true);
        FollowManager.getInstance().removeListener(this);
        JoinGroupManger.getInstance().removeListener(this);
        LikeManager.INSTANCE.removeListener(this);
        CollectManager.INSTANCE.removeListener(this);
        UserKit.removeUserStateListener(userStateInterface);
        super.onDestroy();
    }

    @Override
    public void onLikeChangeListener(@org.jetbrains.annotations.NotNull String targetId, @org.jetbrains.annotations.NotNull String status, @org.jetbrains.annotations.NotNull String action, boolean result) {
        //点赞状态改变
        if (targetId.equals(contentId) && result) {

            // A missing bean, missing upDownInfo or non-numeric count throws here. The exception
            // is only logged, and nothing is shown.
            try {
                String upDownnum = detailInfoBean.upDownInfo.getNum();
                int likeNum = Integer.parseInt(Objects.requireNonNull(upDownnum));
                if (status.equals("1")) {
                    if (!"1".equals(detailInfoBean.upDownInfo.getUpDownStatus())) {
                        likeNum += 1;
                        detailInfoBean.upDownInfo.setUpDownStatus("1");
                        detailInfoBean.upDownInfo.setNum(String.valueOf(likeNum));
                    }
                } else if (status.equals("0")) {
                    if ("1".equals(detailInfoBean.upDownInfo.getUpDownStatus())) {
                        likeNum -= 1;
                        detailInfoBean.upDownInfo.setUpDownStatus("0");
                        detailInfoBean.upDownInfo.setNum(String.valueOf(likeNum));
                    }
                }
                // Called with the status and count even when no flip happened, so the display is
                // refreshed to the stored count.
                showOwnerInfo(status, String.valueOf(likeNum));
            } catch (Exception e) {
                StepLog.logMessage(TAG5, "onLikeChangeListener " + e.getMessage());
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new Intent on to the share manager created in onCreate.
        shareDetailManager.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRetryClick() {
        showLoadingState();
        getPresenter().loadDetail(contentId);
    }

    @Override
    public void initData() {
        showLoadingState();
        getPresenter().loadDetail(contentId);
    }

    /**
     * Logged-out users are sent to the user center. Logged-in users need the group id, and the
     * owner cannot feed their own post. A non-member gets a confirm dialog whose positive button
     * asks JoinGroupManger to join. The outcome arrives through onJoinResult. A member gets the
     * recommend dialog.
     */
    public void joinGroup() {
        if (UserInfoManager.getInstance().isLoggedIn()) {
            if (UIUtils.isFastDoubleClick()) {
                return;
            }
            if (detailInfoBean != null && detailInfoBean.universityInfo != null && detailInfoBean.universityInfo.yid != null) {
                if (detailInfoBean.ownerInfo != null && TextUtils.equals(detailInfoBean.ownerInfo.uid, UserInfoManager.getInstance().getUid())) {
                    ToastUtils.show(getString(R.string.detail_no_feed_youself));
                    return;
                }
                if (!joinedStatus) {
                    CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this);
                    commonAlertDialog.setTitle(R.string.detail_join_group_dialog_title);
                    commonAlertDialog.showMessageRes(R.string.detail_join_group_dialog_content);
                    commonAlertDialog.showPositiveButtonRes(R.string.detail_join_group_dialog_confirm);
                    commonAlertDialog.setNegativeTextRes(R.string.detail_join_group_dialog_cancle);
                    commonAlertDialog.setEventCallBack(new CommonAlertDialog.EventCallBack() {
                        @Override
                        public void onPositiveClick() {
                            JoinGroupManger.getInstance().changeJoinState(detailInfoBean.universityInfo.yid, true);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
                    // Any exception thrown while showing the dialog is printed and otherwise
                    // ignored, so the page stays open.
                    try {
                        commonAlertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A member feeds the post: the recommend ("drumstick") dialog; a gift plays the +1.
                    recommendDialog = DetailRecommendDialog.newInstance(detailInfoBean.universityInfo.yid, contentId, 0);
                    recommendDialog.setListener(new DetailRecommendDialog.DetailRecommendInterface() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onFeedStart() {
                        }

                        // Only a successful feed plays the +1 animation. Confirm and feed start
                        // are no-ops here.
                        @Override
                        public void onFeedSuccess(DrumStickResultBean result) {
                            showPlusOneAnimation(result);
                        }
                    });
                    recommendDialog.showDialog(this, DetailRecommendDialog.TAG7);
                }
            } else {
                ToastUtils.show("圈子信息缺失");
            }
        } else {
            IModuleUserCenterProvider provider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
            if (provider != null) {
                provider.openSettings(getContext());
            }
        }
    }

    /**
     * Collects or un-collects this post; logged-out users are sent to the user center instead.
     * The outcome arrives through onCollectChanged.
     */
    public void doCollect() {
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            IModuleUserCenterProvider provider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
            if (provider != null) {
                provider.openSettings(getContext());
            }
            return;
        }
        // Passes the whole bean to the collect manager. The manager decides the direction, and the
        // outcome returns through onCollectChanged.
        CollectManager.INSTANCE.onCollectChange(detailInfoBean);
    }

    /**
     * Sends logged-out users to the user center. For logged-in users only the double-click guard
     * runs here.
     */
    public void checkLoginForJoin() {
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            IModuleUserCenterProvider provider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
            if (provider != null) {
                provider.openSettings(getContext());
            }
        } else {
            if (UIUtils.isFastDoubleClick()) {
                return;
            }
        }
    }

    @NonNull
    @Override
    public IDetailContract.IPresenter createPresenter() {
        return new DetailPresenter();
    }

    /**
     * With owner and group info present, only the "please wait" dialog is shown here. Otherwise
     * the subclass's onGroupInfoMissing handles the gap.
     */
    public void onJoinClick() {
        if (detailInfoBean != null && detailInfoBean.ownerInfo != null
                && detailInfoBean.universityInfo != null) {
            showLoadingDialog("请稍等");
        } else {
            ImageVideoDetailActivity.this.onGroupInfoMissing();
        }
    }

    public abstract void onGroupInfoMissing();


    public abstract void onJoinResult(boolean joined);


    public void hideStatusView() {
        statusView.setVisibility(View.GONE);
    }

    /**
     * Subclass hook that renders a loaded detail. It may receive null when the load produced no
     * bean.
     */
    public abstract void bindDetail(DetailInfoBean detailInfoBean);


    /**
     * Called on login through MyUserStateInterface. It asks the presenter to follow the owner
     * using the content id.
     */
    public void reloadOnLogin() {
        getPresenter().followOwner(contentId);
    }

    /**
     * Static listener registered with UserKit in onCreate and removed in onDestroy. It holds the
     * activity directly and forwards login success to reloadOnLogin.
     */
    public static class MyUserStateInterface extends DefaultUserStateInterface {

        public ImageVideoDetailActivity activity;

        public MyUserStateInterface(ImageVideoDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoginSuccess() {
            activity.reloadOnLogin();
        }
    }
}
