/*
 * Loads a group's combined info and chat data through GroupApi.getInfoAndChat and passes the
 * result to the view when one is attached.
 */
package com.dranorex.module.group.mvp;

import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.group.bean.GroupAndChatInfoBean;
import com.dranorex.api.group.net.GroupApi;

/**
 * 圈详情
 *
 */
public class GroupPresenter extends MvpRxPresenter<IGroupContract.IView> implements IGroupContract.IPresenter {

    @Override
    public void loadGroupInfo(String friendId) {
        ServiceGenerator.createService(GroupApi.class)
                .getInfoAndChat(friendId)
                .subscribe(new APISubscriber<GroupAndChatInfoBean>() {
                    // Helper called from onNext; the result goes to the view as received.
                    public void handleGroupInfo(GroupAndChatInfoBean groupInfo) {

                        if (getView() != null) {
                            getView().showGroupInfo(groupInfo);
                        }
                    }

                    // Failures are only logged; the view gets no call, so it is never told that
                    // the load failed.
                    @Override
                    public void onError(int errorCode, String errorMsg, Throwable rawResponse) {
                        MasterLog.d("GroupPresenter", errorMsg + "/" + errorCode);
                    }

                    @Override
                    public void onNext(GroupAndChatInfoBean groupInfo) {
                        handleGroupInfo(groupInfo);
                    }
                });
    }
}
