/*
 * Screen for one group, opened with a group id in its Intent. onCreate reads the id. initView
 * wires the header, chat preview, publish button and two GroupFeedFragment tabs, and initData asks
 * the presenter made by createGroupPresenter to load the group. The result arrives in
 * showGroupInfo, which stores the bean and fills the header views; the publish button depends on
 * that stored bean. start is the entry point, and routeToModule switches it from launching this
 * activity to calling IModuleGroup.
 */
package com.dranorex.module.group.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.viewpager.CustomerViewPager;
import com.evmeto.tribe.lib.util.OssImageUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dranorex.api.group.IModuleGroup;
import com.dranorex.api.group.bean.GroupAndChatInfoBean;
import com.dranorex.api.publish.IModulePublishProvider;
import com.dranorex.module.group.R;
import com.dranorex.module.group.adapter.GroupPagerAdapter;
import com.dranorex.module.group.fragments.GroupFeedFragment;
import com.dranorex.module.group.mvp.GroupPresenter;
import com.dranorex.module.group.mvp.IGroupContract;
import com.dranorex.module.group.view.GroupHeaderView;
import com.dranorex.module.group.view.GroupIMBriefView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 ：Group activity
 */
public class GroupActivity extends MvpActivity implements IGroupContract.IView, View.OnClickListener {

    /**
     * Static, so it affects every later call to start in the process; when false, start launches
     * this activity.
     */
    public static boolean routeToModule = false;
    /**
     * Intent extra key under which start stores the group id and onCreate reads it back.
     */
    public static final String GROUP_ID_EXTRA = "TagGroupId";
    public static PatchRedirect patchRedirect403;
    public SlidingTabLayout tabLayout;
    public GroupHeaderView headerView;
    public GroupIMBriefView imBriefView;
    public CustomerViewPager viewPager;
    public TextView groupNameView;
    public FloatingActionButton publishButton;
    public DYImageView headerBgView;

    public String groupId;
    /**
     * Null until showGroupInfo runs, and onClick ignores publish taps until then.
     */
    public GroupAndChatInfoBean groupInfo;

    public static void start(@NonNull Context context, @NonNull String groupId) {

        if (PatchProxy.proxy(new Object[]{context, groupId}, null, patchRedirect403, true, 4374, new Class[]{Context
                .class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        // With routeToModule set, no activity is started. The id goes to IModuleGroup.leaveGroup
        // instead, and nothing happens if the router finds no IModuleGroup.
        if (routeToModule) {
            IModuleGroup moduleGroup = DYRouter.getInstance().navigation(IModuleGroup.class);
            if (moduleGroup != null) {
                moduleGroup.leaveGroup(context, groupId);
            }
        } else {

            Intent intent = new Intent(context, GroupActivity.class);
            intent.putExtra(GROUP_ID_EXTRA, groupId);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as an Application or Service.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void bindToolbarViews() {
    }

    public void clickBack(View view) {

        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect403, false, 4382, new Class[]{View.class}, Void
                .TYPE).isSupport) {
            return;
        }

        finish();
    }

    public void clickChat(View view) {
    }

    public void clickShare(View view) {
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {

        // When the PatchProxy guard reports isSupport, its result is returned as the presenter;
        // otherwise creation is delegated to createGroupPresenter.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect403, false, 4377, new Class[0],
                MvpPresenter.class);
        if (result.isSupport) {
            return (MvpPresenter) result.result;
        }

        return createGroupPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group;
    }

    /**
     * Starts loading the group. The cast of getPresenter relies on createPresenter returning the
     * IGroupContract.IPresenter built by createGroupPresenter, and groupId must already have been
     * set in onCreate.
     */
    @Override
    public void initData() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect403, false, 4376, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        ((IGroupContract.IPresenter) getPresenter()).loadGroupInfo(groupId);
    }

    @Override
    public void initToolbarLayout(int titleLayoutId) {
    }

    @Override
    public void initView() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect403, false, 4379, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        headerBgView = (DYImageView) findViewById(R.id.header_bg);
        groupNameView = (TextView) findViewById(R.id.group_name);
        tabLayout = findViewById(R.id.group_sliding_tab_layout);
        viewPager = findViewById(R.id.group_view_pager);
        publishButton = findViewById(R.id.group_publish);

        headerView = (GroupHeaderView) findViewById(R.id.group_header_view);
        // The header needs the id before any join result arrives, because onJoinResult matches
        // against it.
        headerView.setGroupId(groupId);
        imBriefView = (GroupIMBriefView) findViewById(R.id.group_im_brief_view);

        publishButton.setOnClickListener(this);
        viewPager.setNoScroll(false);
        List<Fragment> fragments = new ArrayList<>();
        // Both tabs show feeds of the same group and differ only in the second argument passed to
        // newInstance.
        fragments.add(GroupFeedFragment.newInstance(groupId, "2"));
        fragments.add(GroupFeedFragment.newInstance(groupId, "1|3"));
        GroupPagerAdapter pagerAdapter = new GroupPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setTextBold(2);
        // Tab 0 starts selected at full opacity and tab 1 is dimmed to 0.6, matching what
        // onTabSelect sets later.
        tabLayout.getTitleView(0).setTextSize(15.0f);
        tabLayout.getTitleView(0).setAlpha(1.0f);
        tabLayout.getTitleView(1).setTextSize(15.0f);
        tabLayout.getTitleView(1).setAlpha(0.6f);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {

                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4931, new Class[]{int.class}, Void.TYPE).isSupport) {
                    return;
                }

                tabLayout.getTitleView(position).setAlpha(1.0f);
                // 1 - position picks the other tab, which holds only for exactly two tabs:
                // selecting 1 dims tab 0, and selecting 0 dims tab 1.
                tabLayout.getTitleView(1 - position).setAlpha(0.6f);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                patchRedirect403, false, 4380, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)
                .isSupport) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to UMShareAPI, so share flows started from this activity
        // receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect403, false, 4383, new Class[]{View.class}, Void.TYPE)
                .isSupport) {
            return;
        }

        // Publishing passes the stored group's name and join flag to
        // IModulePublishProvider.publishTopic; with no stored group or no provider the tap does
        // nothing.
        if (v.getId() == R.id.group_publish) {
            if (groupInfo == null) {
                return;
            }

            String groupName = groupInfo.name;
            boolean joined = groupInfo.isGroupJoined();

            IModulePublishProvider publishProvider = DYRouter.getInstance().navigation(IModulePublishProvider.class);
            if (publishProvider != null) {
                publishProvider.publishTopic(this, groupId, groupName, joined);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect403, false, 4375, new Class[]{Bundle
                .class}, Void.TYPE).isSupport) {
            return;
        }

        // groupId is read before super.onCreate, so it is already set if the base class's creation
        // path calls initView or initData.
        groupId = getIntent().getStringExtra(GROUP_ID_EXTRA);
        super.onCreate(savedInstanceState);
        DYStatusBarUtil.setStatusBarMode(getWindow(), true);
    }

    @Override
    public void onDestroy() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect403, false, 4378, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        super.onDestroy();
    }

    @Override
    public void showGroupInfo(GroupAndChatInfoBean group) {

        if (PatchProxy.proxy(new Object[]{group}, this, patchRedirect403, false, 4381, new Class[]{GroupAndChatInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }

        // Stored so onClick can read the name and join flag later. group is dereferenced for name
        // and bg, so it must be non-null here even though GroupHeaderView.setGroupInfo ignores
        // null.
        groupInfo = group;
        headerView.setGroupInfo(group);
        imBriefView.setChatInfo(group);
        groupNameView.setText(group.name);
        // The bg URL passes through OssImageUtils.appendBigJpgStyle before it is loaded.
        DYImageLoader.getInstance().loadImageInto(this, headerBgView, OssImageUtils.appendBigJpgStyle(group.bg));
    }

    @NonNull
    public IGroupContract.IPresenter createGroupPresenter() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect403, false, 4377, new Class[0],
                IGroupContract.IPresenter.class);
        if (result.isSupport) {
            return (IGroupContract.IPresenter) result.result;
        }

        return new GroupPresenter();
    }

    /**
     * Static accessor for the given activity's tabLayout.
     */
    public static SlidingTabLayout getTabLayout(GroupActivity groupActivity) {
        return groupActivity.tabLayout;
    }
}
