/*
 * Runs the rich-content publish screen. A RecyclerView shows seven editor rows built from an
 * optional launch group and any saved draft. A PublishEditDataManager, built over the same row
 * holders, handles publishing, the exit check, activity results and saving the draft. Group
 * replies come in through showGroupInfo and showDialog, which update the manager's group, the
 * joined flag and the title bar's finish label. The title bar's confirm publishes with that flag,
 * while its cancel and the back key go to the manager's exit check. initData sets the adapter on
 * recyclerView, so initView has to have run before it.
 */
package com.evmeto.tribe.module.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.adapter.ReEditPublishAdapter;
import com.evmeto.tribe.module.publish.bean.PublishTagBean;
import com.evmeto.tribe.module.publish.contract.PublishContract;
import com.evmeto.tribe.module.publish.manager.PublishEditDataManager;
import com.evmeto.tribe.module.publish.manager.PublishEditDrafts;
import com.evmeto.tribe.module.publish.model.view.CoverViewModel;
import com.evmeto.tribe.module.publish.model.view.GroupCategoryViewModel;
import com.evmeto.tribe.module.publish.model.view.GroupSelectViewModel;
import com.evmeto.tribe.module.publish.model.view.LocationSelectViewModel;
import com.evmeto.tribe.module.publish.model.view.RichContentEditorViewModel;
import com.evmeto.tribe.module.publish.model.view.RichContentTitleViewModel;
import com.evmeto.tribe.module.publish.model.view.TagSelectViewModel;
import com.evmeto.tribe.module.publish.presenter.PublishPresenter;
import com.evmeto.tribe.module.publish.view.PublishTitleView;
import com.evmeto.tribe.module.publish.view.mvp.PublishTitleContract;
import com.evmeto.tribe.module.publish.view.presenter.PublishTitlePresenter;
import com.dranorex.api.group.bean.GroupAndChatInfoBean;
import com.dranorex.api.launch.api.IModuleLaunchProvider;
import com.dranorex.api.launch.api.OnAppLifeCallback;

import java.util.ArrayList;
import java.util.List;

public class RichContentPublishActivityNew extends MvpActivity implements
        PublishContract.IView, OnAppLifeCallback {
    public static PatchRedirect patchRedirect;

    public static final String TAG = "RichContentPublishActivity";
    public RecyclerView recyclerView;
    /**
     * Created at the end of initData and null before then, which is why the callbacks that can
     * fire earlier check it before use.
     */
    public PublishEditDataManager editDataManager;
    public PublishTitleContract.IPresenter titlePresenter;
    /**
     * Whether the user is in the current group, as last set by showDialog; it starts false and is
     * passed to publish on confirm.
     */
    public boolean joined;

    public static void start(Context context) {
        // Each method first asks PatchProxy, and when the result's isSupport is set it returns at
        // once, or returns the proxied result, and skips its own body.
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 8121, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Starts the screen with no launch group, so initData can take a group only from a saved
        // draft.
        context.startActivity(new Intent(context, RichContentPublishActivityNew.class));
    }

    public static void startWithGroup(Context context, String groupId, String groupName) {
        if (PatchProxy.proxy(new Object[]{context, groupId, groupName}, null, patchRedirect, true, 8122, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(context, RichContentPublishActivityNew.class);
        // These extra keys are the ones initData reads, and a non-empty id here makes the group
        // row's hasGroup flag true.
        intent.putExtra("gid", groupId);
        intent.putExtra("group_name", groupName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 8123, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // The callback is registered here and removed in onDestroy; if no provider is found, the
        // screen gets no background callbacks and so no automatic draft save.
        IModuleLaunchProvider iModuleLaunchProvider = DYRouter.getInstance().navigation(IModuleLaunchProvider.class);
        if (iModuleLaunchProvider != null) {
            iModuleLaunchProvider.registerLifeCallback(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8124, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Missing extras become empty strings, so the TextUtils.isEmpty checks below treat absent
        // and empty alike.
        String extraGid = getIntent().getStringExtra("gid") != null ? getIntent().getStringExtra("gid") : "";
        String extraGname = getIntent().getStringExtra("group_name") != null ? getIntent().getStringExtra("group_name") : "";
        // decided before the draft can supply a group
        boolean hasGroup = !TextUtils.isEmpty(extraGid);
        PublishEditDrafts drafts = new PublishEditDrafts(3);
        String title = "";
        String contentText = "";
        String locationName = "";
        String locationDetail = "";
        String address = "";
        String cover = "";
        List<PublishTagBean> tags = new ArrayList<>();
        // Draft values fill the fields, but the intent's group wins: the draft's group id and name
        // are used only when the intent gave none. For example, launched with gid "a" over a draft
        // for "b", the screen keeps "a" but still shows the draft's title, content and tags.
        if (drafts.hasDraft()) {
            title = drafts.getTitle();
            contentText = drafts.getContent();
            if (TextUtils.isEmpty(extraGid)) {
                extraGid = drafts.getYid();
            }
            if (TextUtils.isEmpty(extraGname)) {
                extraGname = drafts.getUniversityName();
            }
            locationName = drafts.getPositionLatitude();
            locationDetail = drafts.getPositionLongitude();
            address = drafts.getPositionName();
            cover = drafts.getRichContentCover();
            String draftString = drafts.getTags();
            tags = JSON.parseArray(draftString, PublishTagBean.class);
        }

        // Requests data for the chosen group from the presenter; this is skipped when neither the
        // intent nor the draft gives a group id.
        if (!TextUtils.isEmpty(extraGid)) {
            ((PublishContract.IPresenter) getPresenter()).fetchDraft(extraGid);
        }

        List viewModelDatas = new ArrayList<>();
        // The category row pairs the final group id with the draft's category nid and name, even
        // when the id came from the intent.
        viewModelDatas.add(new GroupCategoryViewModel(extraGid, drafts.getGroupCategoryNid(), drafts.getGroupCategoryName()));
        viewModelDatas.add(new RichContentTitleViewModel(title));
        viewModelDatas.add(new RichContentEditorViewModel(contentText));
        // hasGroup comes from the intent alone, so it is false when the group is known only from
        // the draft.
        viewModelDatas.add(new GroupSelectViewModel(3, hasGroup, extraGid, extraGname));
        viewModelDatas.add(new TagSelectViewModel(tags));
        viewModelDatas.add(new LocationSelectViewModel(3, address, locationName, locationDetail));
        viewModelDatas.add(new CoverViewModel(cover, 2, 1));

        // attachViews starts empty, and this same list instance goes to both the adapter and the
        // manager, so the manager works on whatever holders the adapter puts into it.
        ArrayList<RecyclerView.ViewHolder> attachViews = new ArrayList<>();
        ReEditPublishAdapter adapter = new ReEditPublishAdapter(3, attachViews, viewModelDatas, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        editDataManager = new PublishEditDataManager(attachViews, 3, drafts, (PublishContract.IPresenter) getPresenter());
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8125, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Must run before initData, which sets the adapter and layout manager on this view.
        recyclerView = findViewById(R.id.publish_content_recycler_view);
        initTitleBar();
    }

    private void initTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8126, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        PublishTitleView titleView = findViewById(R.id.publish_title_bar);
        titlePresenter = new PublishTitlePresenter(titleView, new PublishTitlePresenter.CallBack() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7980, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Publishing passes the joined flag, which stays false until a reply for the
                // current group reaches showDialog.
                if (editDataManager != null) {
                    editDataManager.publish(RichContentPublishActivityNew.this, joined);
                }
            }

            @Override
            public void cancel() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7979, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // The title bar's cancel takes the same path as the back key.
                confirmExit();
            }
        });
        titlePresenter.setTitle(getString(R.string.publish_rich_content_title));
    }

    @NonNull
    @Override
    public PublishContract.IPresenter createPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8128, new Class[0], PublishContract.IPresenter.class);
        if (result.isSupport) {
            return (PublishContract.IPresenter) result.result;
        }
        return new PublishPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rich_content_publish_layout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 8129, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        {
            // Mirrors the default dispatch: ACTION_DOWN reports user interaction, the window gets
            // the event first, and only an event the window does not consume falls to
            // onTouchEvent.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                onUserInteraction();
            }
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 8130, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded after super, and they are dropped when no manager has been built
        // yet.
        if (editDataManager != null) {
            editDataManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8131, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        confirmExit();
    }

    private void confirmExit() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8132, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The back key and the title bar's cancel both end here, and leaving the screen is left to
        // the manager's confirmExit.
        editDataManager.confirmExit(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8127, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // super.onDestroy runs first, then the callback is removed so no background save fires
        // afterwards, and then the manager is released.
        super.onDestroy();
        IModuleLaunchProvider iModuleLaunchProvider = DYRouter.getInstance().navigation(IModuleLaunchProvider.class);
        if (iModuleLaunchProvider != null) {
            iModuleLaunchProvider.unregisterLifeCallback(this);
        }
        if (editDataManager != null) {
            editDataManager.onDestroy();
        }
    }

    @Override
    public void showGroupInfo(GroupAndChatInfoBean groupInfo) {
        if (PatchProxy.proxy(new Object[]{groupInfo}, this, patchRedirect, false, 8133, new Class[]{GroupAndChatInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        {
            if (groupInfo == null) {
                return;
            }
            // A reply for a group other than the current one is dropped, as in showDialog; one
            // that arrives before the group row is bound (no group id yet) is still kept.
            if (editDataManager != null && (TextUtils.isEmpty(editDataManager.getGroupId())
                    || TextUtils.equals(groupInfo.yid, editDataManager.getGroupId()))) {
                editDataManager.setUniversity(groupInfo);
            }
            // showDialog runs even when the info was not stored, and it checks the group id again,
            // so a reply for another group does not change joined.
            showDialog(groupInfo.yid, groupInfo.isGroupJoined());
        }
    }

    @Override
    public void showMessage(String msg) {
        // do nothing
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
    public void showFailure(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, patchRedirect, false, 8134, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // After a failure the finish label goes back to the plain commit text, whatever joined
        // holds.
        setTitleFinishText(getString(R.string.publish_title_commit));
    }

    @Override
    public void showDialog(String groupId, boolean join) {
        if (PatchProxy.proxy(new Object[]{groupId, new Byte(join ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 8135, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Only a reply for the manager's current group changes anything: joined shows the commit
        // label, not joined shows the join-and-commit label.
        if (TextUtils.equals(groupId, editDataManager.getGroupId())) {
            joined = join;
            if (join) {
                setTitleFinishText(getString(R.string.publish_title_commit));
            } else {
                setTitleFinishText(getString(R.string.publish_title_join_and_commit));
            }
        }
    }

    private void setTitleFinishText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 8137, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // titlePresenter is null until initTitleBar runs, so earlier calls do nothing.
        if (titlePresenter != null) {
            titlePresenter.setFinish(text);
        }
    }

    @Override
    public void onAppForeground() {
    }

    @Override
    public void onAppBackground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8136, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Going to the background stores the current edits as a draft, while returning to the
        // foreground does nothing.
        if (editDataManager != null) {
            editDataManager.saveDraft();
        }
    }

    /**
     * The progress and loading callbacks are left empty, so the screen shows no indicator for
     * them.
     */
    public void showProgress(int progress) {
    }

    public void showLoading() {
    }

    public void dismissLoading() {
    }
}
