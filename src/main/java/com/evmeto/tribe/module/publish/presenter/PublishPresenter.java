/*
 * Connects the old publish page to data. fetchDraft asks GroupApi for a group together with its
 * chat info and pushes either the result or the failure to the view. The three publish methods
 * hand the content straight to the PublishContentManager singleton and return nothing to the page.
 * Only group loading touches the view, and it first checks that a view is attached.
 */
package com.evmeto.tribe.module.publish.presenter;

import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.tribe.module.publish.bean.LocalVideoModel;
import com.evmeto.tribe.module.publish.contract.PublishContract;
import com.evmeto.tribe.module.publish.manager.PublishContentManager;
import com.evmeto.tribe.module.publish.model.CreateContentBean;
import com.evmeto.tribe.module.publish.model.PublishImageBean;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.group.bean.GroupAndChatInfoBean;
import com.dranorex.api.group.net.GroupApi;

import java.util.List;

/**
 * 旧版发布页的 presenter：按圈子 id 取圈子信息交给页面；发布时把内容交给后台发布队列 PublishContentManager
 * （图文、文章带封面、视频三种）。
 */
public class PublishPresenter extends MvpRxPresenter<PublishContract.IView> implements PublishContract.IPresenter {
    /**
     * Log tag for the group-loading error line.
     */
    public static final String TAG = "PublishPresenter";

    /**
     * Loads the group (and its chat) info for the given group id and shows it on the page.
     */
    @Override
    public void fetchDraft(String gid) {
        ServiceGenerator.createService(GroupApi.class)
                .getInfoAndChat(gid)
                .subscribe(new APISubscriber<GroupAndChatInfoBean>() {
                    @Override
                    public void onError(int errorCode, String errorMsg, Throwable rawResponse) {
                        // Logged as message, then a slash, then code: a message "timeout" with
                        // code 500 logs "timeout/500".
                        MasterLog.d(TAG, errorMsg + "/" + errorCode);
                        // Needed because the request can end after the page has detached, leaving
                        // no view to show the failure.
                        if (getView() != null) {
                            getView().showFailure(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onNext(GroupAndChatInfoBean groupInfo) {
                        // A response that arrives after the view detaches is dropped.
                        if (getView() != null) {
                            getView().showGroupInfo(groupInfo);
                        }
                    }
                });
    }

    @Override
    public void publishWithImages(boolean isNewRequest, CreateContentBean contentBean, List<PublishImageBean> attachImages) {
        // Image posts: the bean and the attached image list go to publishImageContent unchanged.
        PublishContentManager.getInstance().publishImageContent(contentBean, attachImages);
    }

    @Override
    public void publishWithCover(boolean isNewRequest, CreateContentBean contentBean, List<PublishImageBean> gimages, PublishImageBean coverImage) {
        // Article posts pass the chosen cover separately from the images inside the article.
        PublishContentManager.getInstance().publishRichContent(contentBean, gimages, coverImage);
    }

    @Override
    public void publishVideo(boolean isNewRequest, CreateContentBean contentBean, LocalVideoModel videoModel) {
        // Video posts pass the local video model along with the content bean.
        PublishContentManager.getInstance().publishVideoContent(contentBean, videoModel);
    }
}
