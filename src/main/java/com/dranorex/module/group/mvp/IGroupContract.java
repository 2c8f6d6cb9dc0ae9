/*
 * Pairs the group detail view with its presenter: the result that loadGroupInfo fetches reaches
 * the view through showGroupInfo.
 */
package com.dranorex.module.group.mvp;

import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;
import com.dranorex.api.group.bean.GroupAndChatInfoBean;

public interface IGroupContract {

    interface IView extends MvpView {
        void showGroupInfo(GroupAndChatInfoBean groupAndChatInfoBean);
    }

    interface IPresenter extends MvpPresenter<IView> {
        void loadGroupInfo(String friendId);
    }
}
