/*
 * Declares both sides of the group feed screen; GroupFeedPresenter calls each view method, sending
 * first pages to showFeed and later pages to showMoreFeed.
 */
package com.dranorex.module.group.mvp;

import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.sdk.net.bean.ErrorModel;
import com.evmeto.tribe.module.details.api.DetailInfoBean;

import java.util.List;

public interface IGroupFeedContract {

    interface IView extends MvpView {
        void showFeed(List<DetailInfoBean> feedFirstPageList); //刷新list

        void showMoreFeed(List<DetailInfoBean> content);

        void showError(int errCode, String msg, ErrorModel error);

        /**
         * GroupFeedPresenter only passes true, when a load-more request fails before any cursor is
         * set.
         */
        void showLoadFailed(boolean isValidateCode);

        void setNoMoreData(boolean noMore);

        void setLoading(boolean b);

        /**
         * Called after both a user follow change and a group change, so toUserId may hold a group
         * id.
         */
        void updateFollowState(int follow, String toUserId);
    }

    interface IPresenter extends MvpPresenter<IView> {
        void refreshFeed(String friendId, String pageCode, String pageToken);

        void changeFollowState(int state, String toUserId);

        void loadMoreFeed(String friendId, String pageCode, String pageToken);

        void updateGroupFollow(int state, String groupId);
    }

}
