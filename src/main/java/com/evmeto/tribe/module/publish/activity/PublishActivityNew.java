/*
 * Hosts the post editor: initData reads the post type, group id and group name from the launch
 * intent and merges them with any saved draft. It then builds a list of row view models for that
 * type and gives them to a ReEditPublishAdapter on the recycler view. The same view-holder list
 * goes to a PublishEditDataManager, which handles activity results, saves a draft when the app
 * goes to the background, and takes the publish and exit actions from the title bar. It also takes
 * group info delivered to showGroupInfo, while title-bar state is driven through titlePresenter.
 */
package com.evmeto.tribe.module.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.adapter.ReEditPublishAdapter;
import com.evmeto.tribe.module.publish.bean.PublishTagBean;
import com.evmeto.tribe.module.publish.contract.PublishContract;
import com.evmeto.tribe.module.publish.manager.PublishEditDataManager;
import com.evmeto.tribe.module.publish.manager.PublishEditDrafts;
import com.evmeto.tribe.module.publish.model.view.GroupCategoryViewModel;
import com.evmeto.tribe.module.publish.model.view.GroupSelectViewModel;
import com.evmeto.tribe.module.publish.model.view.LocationSelectViewModel;
import com.evmeto.tribe.module.publish.model.view.MessageViewModel;
import com.evmeto.tribe.module.publish.model.view.PublishImageViewModel;
import com.evmeto.tribe.module.publish.model.view.PublishVideoViewModel;
import com.evmeto.tribe.module.publish.model.view.TagSelectViewModel;
import com.evmeto.tribe.module.publish.model.view.TitleViewModel;
import com.evmeto.tribe.module.publish.presenter.PublishPresenter;
import com.evmeto.tribe.module.publish.view.PublishTitleView;
import com.evmeto.tribe.module.publish.view.mvp.PublishTitleContract;
import com.evmeto.tribe.module.publish.view.presenter.PublishTitlePresenter;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerActivity;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.group.bean.GroupAndChatInfoBean;
import com.dranorex.api.launch.api.IModuleLaunchProvider;
import com.dranorex.api.launch.api.OnAppLifeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the app-lifecycle callback so that moving to the background can save the current edit
 * as a draft.
 */
public class PublishActivityNew extends MvpActivity implements PublishContract.IView, OnAppLifeCallback {
    public static final String PUBLISH_TYPE = "publish_type";
    public static final String GID = "gid";
    public static final String GROUP_NAME = "group_name";

    /**
     * Starts the editor with the extras initData reads; a null gid or groupName is treated as
     * empty there, and a non-empty gid marks the group as preselected.
     */
    public static void launch(Context context, int type, String gid, String groupName) {
        Intent intent = new Intent(context, PublishActivityNew.class);
        intent.putExtra(PUBLISH_TYPE, type);
        intent.putExtra(GID, gid);
        intent.putExtra(GROUP_NAME, groupName);
        context.startActivity(intent);
    }

    public static final String TAG10 = PublishActivityNew.class.getSimpleName();

    public RecyclerView recyclerView;

    public PublishEditDataManager editDataManager;

    /**
     * These static forwarders take the activity explicitly so the anonymous title-bar and adapter
     * callbacks can reach its members.
     */
    public static PublishEditDataManager getEditDataManager(PublishActivityNew activity) {
        return activity.editDataManager;
    }

    public static void cancelTitleEdit(PublishActivityNew activity) {
        activity.confirmExit();
    }

    public static void refreshPublishButton(PublishActivityNew activity, boolean enable) {
        activity.applyPublishEnabled(enable);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.publish_content_recycler_view);
        initTitleBar();
    }

    public PublishTitleContract.IPresenter titlePresenter;

    private void initTitleBar() {
        PublishTitleView titleView = findViewById(R.id.publish_title_bar);
        // The presenter wraps the title bar view; its callbacks send confirm to publishing and
        // cancel to the same exit confirmation as the back key.
        titlePresenter = new PublishTitlePresenter(titleView, new PublishTitlePresenter.CallBack() {
            @Override
            public void onConfirm() {
                //发帖
                if (getEditDataManager(PublishActivityNew.this) != null && getEditDataManager(PublishActivityNew.this).publish(PublishActivityNew.this, true)) {
                    // When publish reports that it started, the button is disabled; showFailure
                    // re-enables it and restores the commit text.
                    refreshPublishButton(PublishActivityNew.this, false);
                }
            }
            @Override
            public void cancel() {
                cancelTitleEdit(PublishActivityNew.this);
            }
        });
    }

    @Override
    public void initToolbarLayout(int statusBarHeight) {

    }

    @Override
    public void bindToolbarViews() {

    }

    @NonNull
    @Override
    public PublishContract.IPresenter createPresenter() {
        return new PublishPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_layout;
    }
    /**
     * Set in showDialog from the VIP flag, and only for replies about the group currently being
     * edited.
     */
    public boolean commitEnabled = false;

    public static final int REQUEST_CODE_PICK = 80;

    /**
     * Configures the shared ImagePicker instance for multi-select with camera, no crop and at most
     * 9 images, then opens the picker sliding in from the bottom; the result comes back through
     * onActivityResult.
     */
    private void openImagePicker(int requestCode) {
        com.evmeto.ybimagepicker.image_picker.module.ImagePicker imagePicker = com.evmeto.ybimagepicker.image_picker.module.ImagePicker.getInstance();
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(9);
        startActivityForResult(new Intent(this, ImagePickerActivity.class), requestCode);
        overridePendingTransition(R.anim.popup_bottom_in, 0);
    }

    private void setTitleFinishText(String text) {
        // titlePresenter is null until initTitleBar runs, so title updates made before then are
        // skipped.
        if (titlePresenter != null) {
            titlePresenter.setFinish(text);
        }
    }

    private void applyPublishEnabled(boolean enabled) {
        if (titlePresenter != null) {
            titlePresenter.setPublishBtnEnable(enabled);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the video picker started with code 200 and the school list with
        // 121, is forwarded to the edit data manager, which stays null until the end of initData.
        if (editDataManager != null) {
            editDataManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the screen directly; the edit data manager decides how leaving is
        // confirmed.
        confirmExit();
    }

    @Override
    public void onAppBackground() {
        // Saves the current edit as a draft whenever the app moves to the background.
        if (editDataManager != null) {
            editDataManager.saveDraft();
        }
    }

    @Override
    public void onAppForeground() {

    }

    private void confirmExit() {
        editDataManager.confirmExit(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate; if no provider is found, no lifecycle
        // callbacks are registered and background draft saving does not run.
        IModuleLaunchProvider provider = DYRouter.getInstance().navigation(IModuleLaunchProvider.class);
        if (provider != null) {
            provider.registerLifeCallback(this);
        }
        super.onCreate(savedInstanceState);
        DYStatusBarUtil.setImmersiveStatusBar(getWindow(), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and later the root is padded by the status bar height so content starts
            // below the immersive status bar.
            findViewById(R.id.publish_root).setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same callback that onCreate registered, then calls the manager's
        // onDestroy.
        IModuleLaunchProvider provider = DYRouter.getInstance().navigation(IModuleLaunchProvider.class);
        if (provider != null) {
            provider.unregisterLifeCallback(this);
        }
        if (editDataManager != null) {
            editDataManager.onDestroy();
        }
    }

    @Override
    public void selectGroup(String gid) {
        // The school list returns the chosen school as the group; GroupSelectPresenter reads it
        // from onActivityResult with request code 121.
        startActivityForResult(new Intent(this, UniversitySelectActivity.class), 121);
    }

    @Override
    public void onGroupChanged(String gid, boolean joined) {
        // Loads the new group's info, whose categories then replace the shown ones.
        ((PublishContract.IPresenter) getPresenter()).fetchDraft(gid);
    }

    @Override
    public void showFailure(int code, String message) {
        setTitleFinishText(getString(R.string.publish_title_commit));
        applyPublishEnabled(true);
    }

    @Override
    public void showDialog(String groupId, boolean isVip) {
        // Replies about another group are ignored; for example, a late reply for g1 after the user
        // switched to g2 changes nothing.
        if (TextUtils.equals(groupId, editDataManager.getGroupId())) {
            commitEnabled = isVip;
            setTitleFinishText(getString(R.string.publish_title_commit));
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // 1：图文，2：视频
        int type = intent.getIntExtra(PUBLISH_TYPE, 2);
        String gid = intent.getStringExtra(GID) == null ? "" : intent.getStringExtra(GID);
        String groupName = intent.getStringExtra(GROUP_NAME) == null ? "" : intent.getStringExtra(GROUP_NAME);
        // Computed from the intent gid before any draft values are merged, so a group taken only
        // from the draft leaves this false.
        boolean isLuowangGroup = !TextUtils.isEmpty(gid);
        PublishEditDrafts drafts = new PublishEditDrafts(type);
        // A new video post with no saved draft opens video selection at once, with request code
        // 200.
        if (type == 2 && !drafts.hasDraft()) {
            VideoSelectActivity.start(this, 200);
        }
        String title = "";
        String content = "";
        String latitude = "";
        String longitude = "";
        String address = "";


        List<PublishTagBean> tags = new ArrayList<>();
        if (drafts.hasDraft()) {
            title = drafts.getTitle();
            content = drafts.getContent();
            // Intent values win; the draft fills gid and groupName only when the intent left them
            // empty.
            if (TextUtils.isEmpty(gid)) {
                gid = drafts.getYid();
            }
            if (TextUtils.isEmpty(groupName)) {
                groupName = drafts.getUniversityName();
            }
            latitude = drafts.getPositionLatitude();
            longitude = drafts.getPositionLongitude();
            address = drafts.getPositionName();
            // The draft stores tags as a JSON array string, which is parsed back into
            // PublishTagBean objects.
            tags = JSON.parseArray(drafts.getTags(), PublishTagBean.class);
        }
        // Once a gid has been resolved, from the intent or the draft, the presenter is asked for
        // that group's data.
        if (!TextUtils.isEmpty(gid)) {
            ((PublishContract.IPresenter)getPresenter()).fetchDraft(gid);
        }

        // Row order follows the add calls: type 1 gets category, title, message, image and group
        // rows, while type 2 swaps the images for a video row and adds tag and location rows.
        List viewModels = new ArrayList<>();
        if (type == 1) {
            GroupCategoryViewModel groupCategoryViewModel = new GroupCategoryViewModel(gid, drafts.getGroupCategoryNid(), drafts.getGroupCategoryName());
            viewModels.add(groupCategoryViewModel);
            TitleViewModel titleViewModel = new TitleViewModel(title);
            viewModels.add(titleViewModel);
            MessageViewModel messageViewModel = new MessageViewModel(content);
            viewModels.add(messageViewModel);
            PublishImageViewModel imageViewModel = new PublishImageViewModel(drafts.getImgUrls());
            viewModels.add(imageViewModel);
            GroupSelectViewModel groupSelectViewModel = new GroupSelectViewModel(isLuowangGroup, gid, groupName);
            viewModels.add(groupSelectViewModel);
        } else if (type == 2) {
            GroupCategoryViewModel groupCategoryViewModel = new GroupCategoryViewModel(gid, drafts.getGroupCategoryNid(), drafts.getGroupCategoryName());
            viewModels.add(groupCategoryViewModel);
            TitleViewModel titleViewModel = new TitleViewModel(title);
            viewModels.add(titleViewModel);
            MessageViewModel messageViewModel = new MessageViewModel(content);
            viewModels.add(messageViewModel);
            PublishVideoViewModel videoViewModel = new PublishVideoViewModel(drafts.getVideoUrl(), drafts.getVideoCover(),drafts.getVideoDuration());
            // Carries the draft's last cover scroll position into the video row.
            videoViewModel.lastCoverScrollX = drafts.getVideoCoverLastScrollX();
            viewModels.add(videoViewModel);
            GroupSelectViewModel groupSelectViewModel = new GroupSelectViewModel(isLuowangGroup, gid, groupName);
            viewModels.add(groupSelectViewModel);
            TagSelectViewModel tagSelectViewModel = new TagSelectViewModel(tags);
            viewModels.add(tagSelectViewModel);
            LocationSelectViewModel locationSelectViewModel = new LocationSelectViewModel(address, latitude, longitude);
            viewModels.add(locationSelectViewModel);
        } else {
            // Any other type is logged and leaves the view-model list empty.
            MasterLog.logDebug("不支持的类型");
        }
        // This list is passed to the adapter and then to the edit data manager, so both work on
        // the same holder list.
        ArrayList<RecyclerView.ViewHolder> viewHolders = new ArrayList<>();
        ReEditPublishAdapter adapter = new ReEditPublishAdapter(viewHolders, viewModels, this);
        adapter.setCallBackListener(new ReEditPublishAdapter.CallBackListener() {
            @Override
            public void onViewAttached(RecyclerView.ViewHolder holder) {
                // The null check covers a holder attaching before editDataManager is assigned at
                // the end of initData; once it is set, each attach lets the manager flush the data
                // it was holding.
                if (getEditDataManager(PublishActivityNew.this) != null) {
                    getEditDataManager(PublishActivityNew.this).flushPendingData();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //region 创建
        editDataManager = new PublishEditDataManager(viewHolders, type, drafts, (PublishContract.IPresenter) getPresenter());
        //endregion
    }

    @Override
    public void showGroupInfo(GroupAndChatInfoBean data) {
        if (data == null) {
            return;
        }
        // A reply that arrives before the group row is bound (no group id yet) is still kept.
        if (editDataManager != null && (TextUtils.isEmpty(editDataManager.getGroupId())
                || TextUtils.equals(data.yid, editDataManager.getGroupId()))) {
            editDataManager.setUniversity(data);
        }
        // Runs even when the info was not applied above, because showDialog filters by group id
        // itself.
        showDialog(data.yid, data.isGroupJoined());
    }

    @Override
    public void showMessage(String message) {
    }
}
