/*
 * Lets the user pick one of their groups and repost the content passed in through start into it.
 * refreshGroups and loadMoreGroups fetch pages of PAGE_SIZE groups, using loadedCount as the
 * offset. Both hand the page to bindGroupList, which re-marks the remembered selection, sets the
 * joined flag from the page's first item and selects the first row on the first non-empty page.
 * Once hasSelection is set, the finish button runs confirmSelection, which reposts directly when
 * joined is true and otherwise joins selectedGid first and reposts only after the join succeeds.
 * Each non-empty method first offers its call to PatchProxy and returns early when the result
 * reports isSupport.
 */
package com.evmeto.tribe.module.publish.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.gartania.CircleLoadingHeader;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.bean.ErrorModel;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.net.callback.NewAPISubscriber;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.adapter.RePostGroupSelectAdapter;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;
import com.orhanobut.logger.MasterLog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dranorex.api.group.IModuleGroup;
import com.dranorex.api.group.JoinGroupManger;
import com.dranorex.api.group.bean.GroupInfoListBean;
import com.dranorex.api.group.bean.UniversityInfoBean;
import com.dranorex.api.group.net.GroupApi;

import java.util.List;

/**
 * 转帖群页面
 */

public class ReprintGroupActivity extends SoraActivity implements View.OnClickListener, OnRefreshListener, OnRefreshLoadMoreListener {
    /**
     * Passed to the PatchProxy.proxy calls at the head of this class's static and instance
     * methods; each anonymous listener declares its own.
     */
    public static PatchRedirect patchRedirect;
    public static final String EXTRA_GID = "gid";
    /**
     * Intent key under which start stores the DetailInfoBean and onCreate reads it back.
     */
    public static final String EXTRA_DETAIL_INFO = "detail_info";
    public static final String TAG11 = ReprintGroupActivity.class.getSimpleName();
    /**
     * Page size sent to getMyGroupList, and the threshold bindGroupList uses to decide whether
     * another page may exist.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Gates the finish button in onClick. selectGroupAt sets it, each successful refresh clears
     * it, and bindGroupList sets it again when the remembered gid appears in a new page.
     */
    public boolean hasSelection;
    public boolean joined;//是否加群，决定下一步的展示方式，加群or 转群
    public DYRefreshLayout refreshLayout;
    public DetailInfoBean detailInfo;
    public List<GroupCategoryBean> groupCategories;
    public TextView cancelButton;
    public TextView finishButton;
    public TextView titleText;
    public RePostGroupSelectAdapter adapter;
    public RecyclerView groupRecyclerView;
    public TextView noGroupJoinedTip;
    /**
     * Gid of the chosen group. It is kept across refreshes so bindGroupList can re-check the same
     * row, and it is passed to both the join call and repostContent.
     */
    public String selectedGid = "";
    public String selectedGroupName;
    public boolean selectedGroupJoined;

    /**
     * Number of groups bound so far, used as the offset for the next load-more request. Example: a
     * 20-item refresh leaves it at 20, so the next page is requested from offset 20.
     */
    public int loadedCount = 0;
    /**
     * True until the first non-empty page is bound. bindGroupList then selects row 0 once and
     * clears the flag, so later refreshes keep the user's choice instead of jumping back to the
     * first row.
     */
    public boolean firstLoad = true;


    /**
     * Launches the page with the content to repost. onCreate reads it back with
     * getSerializableExtra, and repostToGroup later uses its contentId and contentType.
     */
    public static void start(Context context, DetailInfoBean detailInfo) {
        if (PatchProxy.proxy(new Object[]{context, detailInfo}, null, patchRedirect, true, 7992, new Class[]{Context.class, DetailInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(context, ReprintGroupActivity.class);
        intent.putExtra(EXTRA_DETAIL_INFO, detailInfo);
        context.startActivity(intent);
    }

    /**
     * Empty override, so this class adds no toolbar; the title and buttons come from the content
     * layout set in onCreate.
     */
    @Override
    public void initToolbarLayout(int layoutResId) {
    }

    @Override
    public void bindToolbarViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 7993, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        detailInfo = (DetailInfoBean) getIntent().getSerializableExtra(EXTRA_DETAIL_INFO);
        setContentView(R.layout.activity_reprint_group_select);
        DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
        // On KITKAT and later, the root view is padded by the status bar height so the content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View rootView = findViewById(R.id.publish_group_select_root);
            rootView.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        // initView must run before initData, because the network callbacks write to refreshLayout,
        // adapter, the tip and the finish button.
        initView();
        initData();
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7994, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        refreshLayout = findViewById(R.id.group_refresh_layout);
        refreshLayout.setRefreshHeader(new CircleLoadingHeader(this));
        noGroupJoinedTip = findViewById(R.id.publish_no_group_joined_tip);
        groupRecyclerView = findViewById(R.id.select_group_rv);
        adapter = new RePostGroupSelectAdapter();
        groupRecyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        groupRecyclerView.setLayoutManager(linearLayoutManager);
        // Row taps go to selectGroupAt, which moves the single check mark and records the chosen
        // group.
        adapter.setItemClickListener(new RePostGroupSelectAdapter.OnItemClickListener() {
            public static PatchRedirect patchRedirect;
            @Override
            public void onItemClick(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 8389, new Class[]{int.class}, Void.TYPE).isSupport) {
                    return;
                }
                selectGroupAt(position);
            }
        });
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        finishButton = (TextView) findViewById(R.id.finish_button);
        titleText = (TextView) findViewById(R.id.title_text);
        cancelButton.setText(R.string.publish_cancel);
        finishButton.setText(R.string.reprint_group_select);
        titleText.setText(R.string.reprint_select_group_select);
        finishButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Both listeners are set on the same layout: a pull-down calls onRefresh and reaching the
        // end of the list calls onLoadMore.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Marks only the row at position as checked, copies that row's yid, name and joined state into
     * the selection fields, then redraws the whole list. On an empty list the loop body never
     * runs, so nothing is selected and hasSelection keeps its previous value.
     */
    private void selectGroupAt(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 7997, new Class[]{int.class}, Void.TYPE).isSupport) {
            return;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            adapter.getData().get(i).checked = (i == position);
            if (adapter.getData().size() >= position) {
                selectedGid = adapter.getData().get(position).yid;
                selectedGroupName = adapter.getData().get(position).name;
                selectedGroupJoined = adapter.getData().get(position).isGroupJoined();
                hasSelection = true;
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * The first page is loaded through the same path as pull-to-refresh.
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7995, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        refreshGroups();
    }


    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7998, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Cancel closes the page without reposting; finish shows a toast instead of proceeding
        // until a group is selected.
        int id = view.getId();
        if (id == R.id.cancel_button) {
            finish();
        } else if (id == R.id.finish_button) {
            if (!hasSelection) {
                ToastUtils.showToast("请选择圈子");
            } else {
                confirmSelection();
            }

        }
    }

    /**
     * The branch depends on joined, which bindGroupList sets from the first item of the most
     * recently bound page, not on the selected row's own state. In the join branch the repost
     * starts only from onSuccess; onFail shows a toast and leaves the page open so the user can
     * try again.
     */
    private void confirmSelection() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7999, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (joined) {
            repostToGroup();
        } else {
            JoinGroupManger.getInstance().changeJoinState(selectedGid, true, new JoinGroupManger.Callback() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onSuccess(String reason) {
                    if (PatchProxy.proxy(new Object[]{reason}, this, patchRedirect, false, 8356, new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    repostToGroup();
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, patchRedirect, false, 8357, new Class[]{int.class, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    ToastUtils.showToastRes(R.string.publish_join_group_fail);
                }
            });

        }
    }

    /**
     * Reposts detailInfo.contentId into selectedGid. If createService returns null, no request is
     * made and nothing is shown.
     */
    private void repostToGroup() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8000, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class);
        if (groupApi != null) {
            groupApi.repostContent(selectedGid, detailInfo.contentId).subscribe(new NewAPISubscriber<String>() {
                public static PatchRedirect patchRedirect;

                @Override
                public void handleError(int code, String msg, ErrorModel err) {
                    if (PatchProxy.proxy(new Object[]{code, msg, err}, this, patchRedirect, false, 7845, new Class[]{int.class, String.class, ErrorModel.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Shows the message carried by ErrorModel; the page stays open so another
                    // attempt is possible.
                    ToastUtils.showToast(err.getShowMessage());
                }

                @Override
                public void onNext(String s) {
                    if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 7846, new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    ToastUtils.showToast("转载成功");
                    // After success, the group page is opened through the router. finish runs even
                    // when no IModuleGroup is found, so the page closes on every successful
                    // repost.
                    IModuleGroup api = DYRouter.getInstance().navigation(IModuleGroup.class);
                    if (api != null) {
                        Bundle bundle = new Bundle();
                        // contentType "2" opens tab 0; any other value, including null, opens tab
                        // 1.
                        bundle.putInt("tab", TextUtils.equals(detailInfo.contentType, "2") ? 0 : 1);
                        bundle.putString("refer", "repost");
                        api.openGroupWithBundle(ReprintGroupActivity.this, selectedGid, bundle);
                    }
                    finish();
                }
            });
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (PatchProxy.proxy(new Object[]{refreshLayout}, this, patchRedirect, false, 8001, new Class[]{RefreshLayout.class}, Void.TYPE).isSupport) {
            return;
        }
        refreshGroups();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (PatchProxy.proxy(new Object[]{refreshLayout}, this, patchRedirect, false, 8002, new Class[]{RefreshLayout.class}, Void.TYPE).isSupport) {
            return;
        }
        loadMoreGroups();
    }

    /**
     * Requests the next page from offset loadedCount and appends it. On error the footer is
     * stopped and loadedCount stays unchanged, so the next load-more asks for the same offset
     * again.
     */
    private void loadMoreGroups() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8004, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        ServiceGenerator.createService(GroupApi.class)
                .getMyGroupList(PAGE_SIZE, loadedCount)
                .subscribe(new APISubscriber<GroupInfoListBean>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onNext(GroupInfoListBean groupInfoListBean) {
                        if (PatchProxy.proxy(new Object[]{groupInfoListBean}, this, patchRedirect, false, 7711, new Class[]{GroupInfoListBean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        MasterLog.d(TAG11, "getMyGroupList successful");
                        bindGroupList(groupInfoListBean, true);
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(int code, String msg, Throwable t) {
                        if (PatchProxy.proxy(new Object[]{code, msg, t}, this, patchRedirect, false, 7712, new Class[]{int.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        MasterLog.d(TAG11, "getMyGroupList fail with code : " + code + " | message : " + msg);
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Always requests offset 0 and replaces the list. On error the header is closed and the
     * current list, selection and counters stay as they were.
     */
    private void refreshGroups() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8003, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        GroupApi service = ServiceGenerator.createService(GroupApi.class);
        service.getMyGroupList(PAGE_SIZE, 0)
                .subscribe(new APISubscriber<GroupInfoListBean>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onNext(GroupInfoListBean groupInfoListBean) {
                        if (PatchProxy.proxy(new Object[]{groupInfoListBean}, this, patchRedirect, false, 8237, new Class[]{GroupInfoListBean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        MasterLog.d(TAG11, "getMyGroupList successful");
                        // Counter and flag are reset before binding, so bindGroupList counts from
                        // zero and sets hasSelection again only if the remembered gid is in the
                        // new page. Example: 20 fresh items leave loadedCount at 20.
                        loadedCount = 0;
                        hasSelection = false;
                        bindGroupList(groupInfoListBean, false);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(int code, String msg, Throwable t) {
                        if (PatchProxy.proxy(new Object[]{code, msg, t}, this, patchRedirect, false, 8238, new Class[]{int.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        MasterLog.d(TAG11, "getMyGroupList fail with code : " + code + " | message : " + msg);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Shared by refresh (isAppend false) and load-more (isAppend true). A null or empty page
     * returns at once, leaving the adapter, flags, loadedCount and firstLoad untouched.
     */
    private void bindGroupList(GroupInfoListBean data, boolean isAppend) {
        if (PatchProxy.proxy(new Object[]{data, new Byte(isAppend ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7996, new Class[]{GroupInfoListBean.class, boolean.class}, Void.TYPE).isSupport) {
            return;
        }
        if (data == null || data.groupInfoList.size() <= 0) {
            return;
        }
        // The first item's joined state decides the mode for the whole page. If that item is not
        // joined, the tip is shown, load-more is turned off and the finish button switches to its
        // join text.
        boolean isFirstTimeJoined = data.groupInfoList.get(0).isGroupJoined();
        // Check marks are derived again from selectedGid, so a refreshed or appended page keeps
        // the earlier choice highlighted.
        for (UniversityInfoBean universityInfoBean : data.groupInfoList) {
            if (TextUtils.equals(selectedGid, universityInfoBean.yid)) {
                hasSelection = true;
                universityInfoBean.checked = true;
                selectedGroupJoined = universityInfoBean.isGroupJoined();
            } else {
                universityInfoBean.checked = false;
            }
        }
        if (!isFirstTimeJoined) {
            noGroupJoinedTip.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadMore(false);
            finishButton.setText(R.string.reprint_join_group_select);
            joined = false;
        } else {
            noGroupJoinedTip.setVisibility(View.GONE);
            finishButton.setText(R.string.reprint_group_select);
            joined = true;
        }
        // A page shorter than PAGE_SIZE is taken as the last one. For example, 13 items turns
        // load-more off, while exactly 20 leaves it on in joined mode.
        if (data.groupInfoList.size() < PAGE_SIZE) {
            refreshLayout.setEnableLoadMore(false);
        } else if (isFirstTimeJoined) {
            refreshLayout.setEnableLoadMore(true);
        }
        // Updated before the adapter call; load-more uses it as the next offset. Example: a page
        // of 20 and then a page of 13 give 33.
        loadedCount = loadedCount + data.groupInfoList.size();
        if (isAppend) {
            adapter.addData(data.groupInfoList);
        } else {
            adapter.setData(data.groupInfoList);
        }
        // Runs after the adapter holds the new data, because selectGroupAt reads
        // adapter.getData().
        if (firstLoad) {
            selectGroupAt(0);
            firstLoad = false;
        }
    }


}
