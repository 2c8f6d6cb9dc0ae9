/*
 * Fetches a group's content feed through GroupApi, keeps only items whose content type is listed
 * in the pageToken argument, and hands the result to the attached view. refreshFeed and
 * loadMoreFeed share the lastSequenceId field: both set it from the last item kept after
 * filtering, refreshFeed sends it with its request, and loadMoreFeed reads it on failure to choose
 * between a full failure state and a toast. The two follow methods each send one request and, on
 * success, pass their arguments back through updateFollowState. View calls are skipped when no
 * view is attached.
 */
package com.dranorex.module.group.mvp;

import android.text.TextUtils;

import cn.dalroro.university.lib.launch.utils.OpenInstallUtils;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.bean.ErrorModel;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.net.callback.NewAPISubscriber;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.group.net.GroupApi;
import com.dranorex.api.group.net.UpOwnerApi;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the group feed in pages of PAGE_SIZE, keeps only items of the requested content types, and
 * pages with the lastSequenceId cursor.
 */
public class GroupFeedPresenter extends MvpRxPresenter<IGroupFeedContract.IView> implements IGroupFeedContract.IPresenter {

    /**
     * Page size sent with each feed request from both load methods.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Holds the sequenceId of the last item kept by the most recent non-empty load; it starts as
     * null.
     */
    public String lastSequenceId;

    @Override
    public void refreshFeed(String friendId, String pageCode, String pageToken) {
        String installId = getInstallId(pageCode);

        // Sends the current lastSequenceId, which is null before any load has kept an item, with a
        // page size of 20 and a final argument of 1 where loadMoreFeed passes 0.
        ServiceGenerator.createService(GroupApi.class)
                .getMoreContentFromOffset(friendId, pageCode, installId, pageToken, lastSequenceId, PAGE_SIZE, 1)
                .subscribe(new APISubscriber<List<DetailInfoBean>>() {
                    public void handleFeedList(List<DetailInfoBean> feedList) {
                        // Filtering runs before the cursor is read, so lastSequenceId comes from
                        // the last kept item, not the last item the server returned; with
                        // pageToken "1" and a response ending in a type "2" item, the cursor is
                        // the last type "1" item.
                        filterByContentType(feedList, pageToken);
                        if (feedList != null && !feedList.isEmpty()) {
                            DetailInfoBean lastFeedBean = feedList.get(feedList.size() - 1);
                            if (lastFeedBean != null)
                                lastSequenceId = lastFeedBean.sequenceId;
                        }
                        if (getView() != null) {
                            getView().showFeed(feedList);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Throwable rawResponse) {
                        MasterLog.d("GroupPresenter", errorMsg + "/" + errorCode);

                        // Only error code 11002 reaches the view, as an empty refresh through
                        // showFeed(null); any other error is only logged.
                        if (errorCode == 11002) {
                            if (isViewAttached()) {
                                getView().showFeed(null);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<DetailInfoBean> feedList) {
                        handleFeedList(feedList);
                    }
                });
    }

    @Override
    public void loadMoreFeed(String friendId, String pageCode, String pageToken) {
        String installId = getInstallId(pageCode);

        // Unlike refreshFeed, this request carries no lastSequenceId, and its final argument is 0.
        ServiceGenerator.createService(GroupApi.class)
                .getMoreContent(friendId, pageCode, installId, pageToken, PAGE_SIZE, 0)
                .subscribe(new APISubscriber<List<DetailInfoBean>>() {
                    public void handleFeedList(List<DetailInfoBean> feedList) {
                        filterByContentType(feedList, pageToken);

                        if (isViewAttached()) {
                            getView().setLoading(false);
                        }
                        // Emptiness is checked after filtering, so a page whose items were all of
                        // other types also ends paging through setNoMoreData(true).
                        if (feedList == null || feedList.isEmpty()) {
                            if (isViewAttached()) {
                                getView().showMoreFeed(null);
                                getView().setNoMoreData(true);
                            }
                        } else {
                            if (isViewAttached()) {
                                // The cursor advances only while a view is attached; a response
                                // arriving after detach leaves lastSequenceId unchanged.
                                DetailInfoBean lastFeedBean = feedList.get(feedList.size() - 1);
                                if (lastFeedBean != null)
                                    lastSequenceId = lastFeedBean.sequenceId;

                                getView().showMoreFeed(feedList);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Throwable rawResponse) {
                        if (isViewAttached()) {
                            getView().setLoading(false);
                            // A null cursor means no load has kept an item yet, so the failure is
                            // shown in place of the list; otherwise only a retry-later toast is
                            // shown.
                            if (lastSequenceId == null) {
                                getView().showLoadFailed(true);
                            } else {

                                ToastUtils.showToast("请求失败，请稍后再试");
                            }
                        }
                    }

                    @Override
                    public void onNext(List<DetailInfoBean> feedList) {
                        handleFeedList(feedList);
                    }
                });
    }

    @Override
    public void changeFollowState(int state, String toUserId) {
        // Sends state and toUserId to addToBlacklist; on success the same two values go to
        // updateFollowState, and on error the view gets the code, message and ErrorModel.
        ServiceGenerator.createService(UpOwnerApi.class)
                .addToBlacklist(state, toUserId)
                .subscribe(new NewAPISubscriber<String>() {
                    @Override
                    public void handleError(int errCode, String msg, ErrorModel error) {
                        if (getView() != null) {
                            getView().showError(errCode, msg, error);
                        }
                    }

                    @Override
                    public void onNext(String jObject) {
                        if (getView() != null) {
                            getView().updateFollowState(state, toUserId);
                        }
                    }
                });
    }

    @Override
    public void updateGroupFollow(int follow, String toGroupId) {
        // Only toGroupId is sent to deleteContent; follow is used only in the success callback,
        // where it goes to updateFollowState with the group id.
        ServiceGenerator.createService(GroupApi.class)
                .deleteContent(toGroupId)
                .subscribe(new NewAPISubscriber<String>() {
                    @Override
                    public void handleError(int errCode, String msg, ErrorModel error) {
                        if (getView() != null) {
                            getView().showError(errCode, msg, error);
                        }
                    }

                    @Override
                    public void onNext(String jObject) {
                        if (getView() != null) {
                            getView().updateFollowState(follow, toGroupId);
                        }
                    }
                });
    }

    /**
     * Returns "" for any pageCode other than "0", null included; for "0" it returns the
     * OpenInstall install data, or "" when that is null.
     */
    private String getInstallId(String pageCode) {
        String res = "";
        if (!TextUtils.equals(pageCode, "0")) {
            return res;
        }

        String installData = OpenInstallUtils.INSTANCE.getInstallData();
        if (installData != null) {
            res = installData;
        }
        return res;
    }

    /**
     * Keeps only the items whose contentType is one of contentTypes, split on "|" (for example "1|3").
     */
    private void filterByContentType(List<DetailInfoBean> feedList, String contentTypes) {
        // String.valueOf turns a null contentTypes into "null", so a null argument keeps only
        // items whose contentType is the string "null"; "1|3" gives ["1", "3"].
        List<String> types = Arrays.asList(String.valueOf(contentTypes).split("\\|"));
        if (null != feedList && feedList.size() > 0) {
            Iterator<DetailInfoBean> iterator = feedList.iterator();
            DetailInfoBean videoFeedBean;
            while (iterator.hasNext()) {
                videoFeedBean = iterator.next();
                // A null contentType matches no type, so those items are removed too.
                if (!types.contains(videoFeedBean.contentType)) {
                    // Removal happens in place through the iterator, so the list must support
                    // remove, and the caller's list is changed as well.
                    iterator.remove();
                }
            }
        }
    }
}
