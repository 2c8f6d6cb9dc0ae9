/*
 * Shows a group's feed as a pull-to-refresh list or a two-column grid, and lets the user report
 * posts or shield their authors or the posts themselves. onCreateView reads groupId, nid and type
 * from the arguments, onContentCreated wires the views, and notifyVisible asks the presenter for
 * the first page. The presenter answers through the IView callbacks: showMoreFeed builds a new
 * adapter, showFeed appends to it, and updateFollowState removes shielded items. Menu clicks pass
 * through the static dispatch helpers to the private menu methods, which call the presenter with
 * code 1 or 3. Login and logout reload the feed through a listener registered in onCreateView and
 * removed in onDestroy.
 */
package com.dranorex.module.group.fragments;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalroro.tribe.actionSheet.CommonActionSheet;
import com.dalroro.tribe.actionSheet.ItemClickListener;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.gartania.CircleLoadingHeader;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.sdk.net.bean.ErrorModel;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.UserKit;
import com.evmeto.sdk.user.callback.DefaultUserStateInterface;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranorex.DYStatusView;
import com.dranorex.api.group.bean.ContentTypeBean;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;
import com.dranorex.api.usercenter.IUserAuthorityProvider;
import com.dranorex.module.group.R;
import com.dranorex.module.group.mvp.GroupFeedPresenter;
import com.dranorex.module.group.mvp.IGroupFeedContract;
import com.dranorex.module.group.view.BaseGroupAdapter;
import com.dranorex.module.group.view.GroupFeedAdapterNew;
import com.dranorex.module.group.view.GroupFeedView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Feed list fragment.
 */


public class GroupFeedFragment extends MvpFragment implements IGroupFeedContract.IView, OnRefreshListener, OnLoadMoreListener, DYStatusView.ErrorEventListener {
    /**
     * Every method below first calls PatchProxy.proxy with this field and its own integer id; when
     * the returned result has isSupport set, the method returns that result (or just returns) and
     * skips its own body.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Labels for the action-sheet entries: the generic shield item, the shield-range title and the
     * shield-this-post item.
     */
    public static final String shieldLabel = "\u5c4f\u853d";
    public static final String shieldRangeLabel = "\u8bbe\u7f6e\u5c4f\u853d\u8303\u56f4";
    public static final String shieldPostLabel = "\u5c4f\u853d\u6b64\u6761\u5e16\u5b50";
    /**
     * Bundle keys written by the two factories and read back in onCreateView.
     */
    public static final String typeArgKey = "type";
    public static final int listType = 1;
    public static final int spanCount = 3;

    public static final String GROUP_ID_KEY = "groupId";
    public static final String NID_KEY = "nid";

    /**
     * RecyclerView that holds the feed; onContentCreated gives it a grid or a linear layout
     * manager depending on type.
     */
    public GroupFeedView feedView;

    public DYRefreshLayout refreshLayout;

    /**
     * Null until the first showMoreFeed; showFeed and the remove helpers work on whichever adapter
     * that call installed.
     */
    public BaseGroupAdapter adapter;

    public DYStatusView statusView;

    public String groupId;

    /**
     * The empty default lasts only until onCreateView, which replaces it with the bundle value;
     * Bundle.getString returns null when the key is absent, so fragments built by newInstance end
     * up with a null nid.
     */
    public String nid = "";

    /**
     * Feed style code passed straight to the presenter; "2" selects the grid layout.
     */
    public String type;

    /**
     * Built once per fragment so that the same instance can be removed in onDestroy after it was
     * added in onCreateView.
     */
    public DefaultUserStateInterface userStateListener = new MyUserStateInterface();
    public static final String reportLabel = "\u4e3e\u62a5";

    /**
     * Builds a fragment with no nid argument; compare newInstanceWithNid, which also stores
     * NID_KEY.
     */
    public static GroupFeedFragment newInstance(String groupId, String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{groupId, type}, null, patchRedirect, true, 4753, new Class[]{String.class, String.class}, GroupFeedFragment.class);
        if (result.isSupport) {
            return (GroupFeedFragment) result.result;
        }
        Bundle args = new Bundle();
        args.putString(GROUP_ID_KEY, groupId);
        args.putString(typeArgKey, type);
        GroupFeedFragment fragment = new GroupFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // type "2" is the grid style
    private boolean isGridType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4762, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return TextUtils.equals("2", type);
    }

    /**
     * Same as newInstance but also stores nid, which is later passed with every presenter request.
     */
    public static GroupFeedFragment newInstanceWithNid(String groupId, String nid, String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{groupId, nid, type}, null, patchRedirect, true, 4754, new Class[]{String.class, String.class, String.class}, GroupFeedFragment.class);
        if (result.isSupport) {
            return (GroupFeedFragment) result.result;
        }
        Bundle args = new Bundle();
        args.putString(GROUP_ID_KEY, groupId);
        args.putString(NID_KEY, nid);
        args.putString(typeArgKey, type);
        GroupFeedFragment fragment = new GroupFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4758, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return GroupFeedFragment.class.getSimpleName();
    }

    /**
     * Runs when the page becomes visible: requests a page through loadMoreFeed and shows the
     * loading state until a callback hides or replaces it.
     */
    @Override
    public void notifyVisible() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4752, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.notifyVisible();
        ((IGroupFeedContract.IPresenter) getPresenter()).loadMoreFeed(groupId, nid, type);
        setLoading(true);
    }

    /**
     * Looks up the refresh layout, status view and feed view from rootView, so it depends on
     * createView having inflated fragment_group_feed first.
     */
    @Override
    public void onContentCreated() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4759, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onContentCreated();
        refreshLayout = (DYRefreshLayout) rootView.findViewById(R.id.group_refresh_layout);
        statusView = (DYStatusView) rootView.findViewById(R.id.status_view);
        feedView = (GroupFeedView) rootView.findViewById(R.id.group_feed_view);
        feedView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        // The grid branch uses two columns and an item decoration that both sizes and spaces
        // items; any other type value gets a plain vertical list.
        if (isGridType()) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            feedView.setLayoutManager(gridLayoutManager);
            // 统一一下分割线高度写在dimen
            feedView.addItemDecoration(new RecyclerView.ItemDecoration() {
                public static PatchRedirect patchRedirect;

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 4902, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    super.getItemOffsets(outRect, view, parent, state);
                    // Item width splits the screen between two columns after removing three
                    // spacings (left, middle, right); e.g. a 1080 px screen with 30 px spacing
                    // gives (1080 - 90) / 2 = 495.
                    int itemWidth = (DYWindowUtils.getRealScreenWidth(getContext()) - getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_spacing) * 3) / 2;
                    // Height keeps a 16:9 image plus 50 dp for text; with width 495 the image part
                    // is 495 * 9 / 16 = 278 (integer division) and, if dp2px(50) is 150, the item
                    // is 428 px high.
                    int itemHeight = itemWidth * 9 / 16 + DYDensityUtils.dp2px(50.0F);
                    FrameLayout.LayoutParams itemLayoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                    // Only items whose layout contains root_layout are resized; other view types
                    // keep their own size but still get the column offsets below.
                    View rootLayout = view.findViewById(R.id.root_layout);
                    if (rootLayout != null) {
                        rootLayout.setLayoutParams(itemLayoutParams);
                    }
                    // Even positions are the left column and odd ones the right; a detached view
                    // reports -1, and -1 % 2 is -1 in Java, so neither branch runs and the offsets
                    // set by super stay in place.
                    int itemPosition = parent.getChildAdapterPosition(view);
                    // item position 从0开始
                    if (itemPosition % 2 == 0) {
                        // 第一列
                        outRect.left = getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_first_margin_left);
                        outRect.right = getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_first_margin_right);
                        outRect.top = getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_margin_bottom);
                    } else if (itemPosition % 2 == 1) {
                        // 第二列
                        outRect.left = getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_second_margin_left);
                        outRect.right = getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_second_margin_right);
                        outRect.top = getContext().getResources().getDimensionPixelOffset(R.dimen.grid_to_b_item_margin_bottom);
                    }

                }
            });

        } else {
            // 默认列表样式
            feedView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        // The fragment itself handles retry clicks from the error view and both pull gestures.
        statusView.setErrorListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Swaps in a circular loading header in place of the layout's default refresh header.
        CircleLoadingHeader circleLoadingHeader = new CircleLoadingHeader(getContext());
        refreshLayout.setRefreshHeader(circleLoadingHeader);
    }

    @Override
    public void afterViewCreated() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4760, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.afterViewCreated();
    }

    /**
     * Separated from createPresenter so the concrete presenter type can be swapped in one place;
     * createPresenter just delegates here.
     */
    public IGroupFeedContract.IPresenter createGroupFeedPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4756, new Class[0], IGroupFeedContract.IPresenter.class);
        if (result.isSupport) {
            return (IGroupFeedContract.IPresenter) result.result;
        }
        return new GroupFeedPresenter();
    }

    @Override
    public MvpPresenter createPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4756, new Class[0], MvpPresenter.class);
        if (result.isSupport) {
            return (MvpPresenter) result.result;
        }
        return createGroupFeedPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 4755, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        // getArguments() must be non-null, so the fragment must come from one of the two
        // factories; reading the arguments here means the fields are set before onContentCreated
        // and notifyVisible use them.
        groupId = getArguments().getString(GROUP_ID_KEY);
        nid = getArguments().getString(NID_KEY);
        type = getArguments().getString(typeArgKey);
        // Registered here and removed in onDestroy; between the two, login and logout reload the
        // feed.
        UserKit.addUserStateListener(userStateListener);
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_group_feed);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4757, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        UserKit.removeUserStateListener(userStateListener);

    }

    /**
     * Turns load-more off while the request is running; showFeed turns it back on and finishes the
     * load-more animation. The request sent is refreshFeed.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        if (PatchProxy.proxy(new Object[]{refreshlayout}, this, patchRedirect, false, 4769, new Class[]{RefreshLayout.class}, Void.TYPE).isSupport) {
            return;
        }
        refreshLayout.setEnableLoadMore(false);
        ((IGroupFeedContract.IPresenter) getPresenter()).refreshFeed(groupId, nid, type);
    }

    /**
     * Re-enables load-more and clears the no-more-data footer left by an earlier empty page, then
     * sends loadMoreFeed.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        if (PatchProxy.proxy(new Object[]{refreshlayout}, this, patchRedirect, false, 4770, new Class[]{RefreshLayout.class}, Void.TYPE).isSupport) {
            return;
        }
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setNoMoreData(false);
        ((IGroupFeedContract.IPresenter) getPresenter()).loadMoreFeed(groupId, nid, type);
    }

    /**
     * Called from the status view's error screen; shows loading again and repeats the same request
     * notifyVisible makes.
     */
    @Override
    public void onRetryClick() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4771, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setLoading(true);
        ((IGroupFeedContract.IPresenter) getPresenter()).loadMoreFeed(groupId, nid, type);
    }

    /**
     * false hides the whole status view, not just its loading indicator.
     */
    @Override
    public void setLoading(boolean loading) {
        if (PatchProxy.proxy(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4765, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (loading) {
            statusView.showLoading();
        } else {
            statusView.hide();
        }
    }

    /**
     * Stops the pull-to-refresh animation first so the empty view is not drawn under a spinning
     * header.
     */
    @Override
    public void setNoMoreData(boolean noMoreData) {
        if (PatchProxy.proxy(new Object[]{new Byte(noMoreData ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4766, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        refreshLayout.finishRefresh();
        if (noMoreData) {
            statusView.showEmptyView();
        } else {
            statusView.hideEmptyView();
        }
    }

    /**
     * Only the error model's display text is shown; code and message are not used, and error must
     * be non-null.
     */
    @Override
    public void showError(int code, String message, ErrorModel error) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message, error}, this, patchRedirect, false, 4768, new Class[]{Integer.TYPE, String.class, ErrorModel.class}, Void.TYPE).isSupport) {
            return;
        }
        ToastUtils.showToastMessage(error.getShowMessage());
    }

    /**
     * Like setNoMoreData, finishes the refresh before switching the error view on or off.
     */
    @Override
    public void showLoadFailed(boolean fail) {
        if (PatchProxy.proxy(new Object[]{new Byte(fail ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4764, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        refreshLayout.finishRefresh();
        if (fail) {
            statusView.showErrorView();
        } else {
            statusView.hideErrorView();
        }
    }

    /**
     * type mirrors the code given to changeFollowState: 1 shields an author by uid, 3 shields a
     * post, where uid holds a contentId; other codes do nothing.
     */
    @Override
    public void updateFollowState(int type, String uid) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), uid}, this, patchRedirect, false, 4767, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (type == 1) {
            ToastUtils.showToast(R.string.shield_author_already);
            removeItemsByUser(uid);
        } else if (type == 3) {
            ToastUtils.showToast(R.string.shield_post_already);
            removeItemsByContent(uid);
        }
    }

    /**
     * Replaces the adapter with a new one over the given list, so any items appended earlier by
     * showFeed are dropped; the click listener is attached again each time.
     */
    @Override
    public void showMoreFeed(List<DetailInfoBean> originalFeedBeanList) {
        if (PatchProxy.proxy(new Object[]{originalFeedBeanList}, this, patchRedirect, false, 4761, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        refreshLayout.finishRefresh();
        final GroupFeedAdapterNew feedAdapter = new GroupFeedAdapterNew(getContext(), originalFeedBeanList);
        adapter = feedAdapter;
        feedView.setAdapter(feedAdapter);
        adapter.setOnItemClickListener(new BaseGroupAdapter.OnItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onItemClick(int position, View itemView, RecyclerView.ViewHolder holder) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), itemView, holder}, this, patchRedirect, false, 4930, new Class[]{Integer.TYPE, View.class, RecyclerView.ViewHolder.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Only the "more" icon inside an item opens the menu; clicks on other views of the
                // item are ignored here.
                if (itemView.getId() == R.id.up_owner_item_more_icon) {
                    DetailInfoBean detailInfoBean = (DetailInfoBean) GroupFeedFragment.this.adapter.getItem(position);
                    dispatchShowMoreMenu(GroupFeedFragment.this, detailInfoBean);
                }
            }
        });
    }

    /**
     * Appends a page to the current adapter. An empty or null list marks the layout as having no
     * more data; if showMoreFeed has not yet created an adapter, a non-empty page is discarded.
     */
    @Override
    public void showFeed(List<DetailInfoBean> originalFeedBeanList) {
        if (PatchProxy.proxy(new Object[]{originalFeedBeanList}, this, patchRedirect, false, 4763, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.finishLoadMore();
        if (originalFeedBeanList == null || originalFeedBeanList.isEmpty()) {
            refreshLayout.setNoMoreData(true);
        } else {
            if (adapter != null) {
                adapter.addData(originalFeedBeanList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * First-level menu with two entries; each entry goes through a static helper that calls back
     * into this fragment.
     */
    private void showMoreMenu(final DetailInfoBean detailInfoBean) {
        if (PatchProxy.proxy(new Object[]{detailInfoBean}, this, patchRedirect, false, 4772, new Class[]{DetailInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        CommonActionSheet actionSheet = new CommonActionSheet(getContext());
        actionSheet.addItem(reportLabel, new ItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4804, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                reportFromMenu(GroupFeedFragment.this, detailInfoBean);
            }
        });
        actionSheet.addItem(shieldLabel, new ItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4288, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                shieldFromMenu(GroupFeedFragment.this, detailInfoBean);
            }
        });
        actionSheet.show();
    }

    /**
     * Second-level shield menu. A logged-out user is sent to the user-center settings instead; a
     * null item or owner shows nothing.
     */
    private void showShieldOptions(final DetailInfoBean detailInfoBean) {
        if (PatchProxy.proxy(new Object[]{detailInfoBean}, this, patchRedirect, false, 4773, new Class[]{DetailInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            // If no provider is registered with the router, nothing opens and the method still
            // returns.
            IModuleUserCenterProvider userCenterProvider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
            if (userCenterProvider != null) {
                userCenterProvider.openSettings(getContext());
            }
            return;
        }
        if (detailInfoBean == null || detailInfoBean.ownerInfo == null) {
            return;
        }
        CommonActionSheet actionSheet = new CommonActionSheet(getContext());
        // The title row gets an empty listener, so tapping it only dismisses or does nothing.
        actionSheet.addTitleWithListener(shieldRangeLabel, new ItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick() {
            }
        });
        // Code 1 with the owner's uid shields the author; the presenter result reaches
        // updateFollowState.
        actionSheet.addItem(shieldLabel + '@' + detailInfoBean.ownerInfo.nickname, new ItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4231, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                ((IGroupFeedContract.IPresenter) getPresenter()).changeFollowState(1, detailInfoBean.ownerInfo.uid);
            }
        });
        // Code 3 with the post's contentId shields this post only.
        actionSheet.addItem(shieldPostLabel, new ItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4397, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                ((IGroupFeedContract.IPresenter) getPresenter()).changeFollowState(3, detailInfoBean.contentId);
            }
        });
        actionSheet.show();
    }

    /**
     * Static bridges used by the anonymous listeners; each passes the host fragment explicitly and
     * calls its private method.
     */
    public static void dispatchShowMoreMenu(GroupFeedFragment host, DetailInfoBean feedBean) {
        if (PatchProxy.proxy(new Object[]{host, feedBean}, null, patchRedirect, true, 4778, new Class[]{GroupFeedFragment.class, DetailInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        host.showMoreMenu(feedBean);
    }

    public static void shieldFromMenu(GroupFeedFragment host, DetailInfoBean feedBean) {
        if (PatchProxy.proxy(new Object[]{host, feedBean}, null, patchRedirect, true, 4780, new Class[]{GroupFeedFragment.class, DetailInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        host.showShieldOptions(feedBean);
    }

    public static void reportFromMenu(GroupFeedFragment host, DetailInfoBean detailInfoBean) {
        if (PatchProxy.proxy(new Object[]{host, detailInfoBean}, null, patchRedirect, true, 4779, new Class[]{GroupFeedFragment.class, DetailInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        host.reportPost(detailInfoBean);
    }

    /**
     * Has the same login gate and null check as showShieldOptions, then asks the router for
     * IUserAuthorityProvider; without a provider nothing further happens.
     */
    private void reportPost(DetailInfoBean detailInfoBean) {
        if (PatchProxy.proxy(new Object[]{detailInfoBean}, this, patchRedirect, false, 4774, new Class[]{DetailInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            IModuleUserCenterProvider userCenterProvider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
            if (userCenterProvider != null) {
                userCenterProvider.openSettings(getContext());
            }
            return;
        }
        if (detailInfoBean == null || detailInfoBean.ownerInfo == null) {
            return;
        }
        IUserAuthorityProvider userDetailProvider = DYRouter.getInstance().navigation(IUserAuthorityProvider.class);
        if (userDetailProvider != null) {
            // Uses the mix title as the name; when it is empty, the first content entry with
            // mixType "1" supplies the value, and a null content list ends the method.
            String nickName = detailInfoBean.mixInfo.getTitle();
            if (TextUtils.isEmpty(nickName)) {
                List<ContentTypeBean> content = detailInfoBean.mixInfo.getContent();
                if (content == null) {
                    return;
                }
                Iterator<ContentTypeBean> it = content.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ContentTypeBean bean = it.next();
                    if (bean.getMixType().equals("1")) {
                        nickName = bean.getValue();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes every item whose contentId equals the argument, then reloads if the list became
     * empty; adapter must already be set by showMoreFeed.
     */
    private void removeItemsByContent(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, 4775, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Works on the adapter's own list in place, so the change is visible to the adapter before
        // notifyDataSetChanged.
        List<DetailInfoBean> list = this.adapter.getData();
        // Matches are collected first and removed with removeAll afterwards, because removing
        // inside the for-each loop would throw ConcurrentModificationException.
        List<DetailInfoBean> removededitems = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (DetailInfoBean info : list) {
                if (TextUtils.equals(info.contentId, content)) {
                    removededitems.add(info);
                }
            }
            list.removeAll(removededitems);
            this.adapter.notifyDataSetChanged();
            // When shielding leaves no items, a new page is requested so the screen does not stay
            // blank.
            if (list == null || list.size() == 0) {
                ((IGroupFeedContract.IPresenter) getPresenter()).loadMoreFeed(groupId, nid, type);
            }
        }
    }

    /**
     * Same flow as removeItemsByContent but matches on the owner's uid; items without ownerInfo
     * are kept.
     */
    private void removeItemsByUser(String uid) {
        if (PatchProxy.proxy(new Object[]{uid}, this, patchRedirect, false, 4776, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        List<DetailInfoBean> list = this.adapter.getData();
        List<DetailInfoBean> removededitems = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (DetailInfoBean info : list) {
                if (info.ownerInfo != null && TextUtils.equals(info.ownerInfo.uid, uid)) {
                    removededitems.add(info);
                }
            }
            list.removeAll(removededitems);
            this.adapter.notifyDataSetChanged();
            if (list == null || list.size() == 0) {
                ((IGroupFeedContract.IPresenter) getPresenter()).loadMoreFeed(groupId, nid, type);
            }
        }
    }

    /**
     * Reacts to account changes by asking for a fresh page with the same group, nid and type.
     */
    public class MyUserStateInterface extends DefaultUserStateInterface {
        public static PatchRedirect patchRedirect;

        /**
         * Private, but the outer class can still call it from the userStateListener field
         * initializer.
         */
        private MyUserStateInterface() {
        }

        /**
         * The presenter check guards against a login event that arrives when no presenter exists.
         */
        @Override
        public void onLoginSuccess() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4532, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            super.onLoginSuccess();
            if (getPresenter() != null) {
                ((IGroupFeedContract.IPresenter) getPresenter()).loadMoreFeed(groupId, nid, type);
            }
        }

        @Override
        public void onLogout() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4533, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            super.onLogout();
            if (getPresenter() != null) {
                ((IGroupFeedContract.IPresenter) getPresenter()).loadMoreFeed(groupId, nid, type);
            }
        }
    }
}
