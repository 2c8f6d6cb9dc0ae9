/*
 * Declares what the publish screen and its presenter exchange. The presenter loads a draft and
 * publishes content in three ways: with attached images, with images plus a cover, or with a local
 * video. The view shows group info, dialogs, messages and failures and handles group selection and
 * group changes. patchRedirect fields here are interface constants, fixed at null.
 */
package com.evmeto.tribe.module.publish.contract;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.tribe.module.publish.bean.LocalVideoModel;
import com.evmeto.tribe.module.publish.model.CreateContentBean;
import com.evmeto.tribe.module.publish.model.PublishImageBean;
import com.dranorex.api.group.bean.GroupAndChatInfoBean;

import java.util.List;

public interface PublishContract {
    PatchRedirect patchRedirect = null;

    interface IView extends MvpView {
        PatchRedirect patchRedirect = null;
        void showGroupInfo(GroupAndChatInfoBean group);
        void showDialog(String message, boolean isCancel);
        void showMessage(String message);
        void showFailure(int code, String message);
        // 打开圈子（学校）选择，结果以请求码 121 回到页面的 onActivityResult
        void selectGroup(String gid);
        // 发布到的圈子已换成 gid
        void onGroupChanged(String gid, boolean joined);
    }

    interface IPresenter extends MvpPresenter<IView> {
        PatchRedirect patchRedirect = null;
        void fetchDraft(String dum);
        /**
         * Every publish method takes the isNewRequest flag and a shared CreateContentBean; the
         * methods differ only in the media passed with it.
         */
        void publishWithImages(boolean isNewRequest, CreateContentBean contentBean, List<PublishImageBean> attachImages);
        void publishWithCover(boolean isNewRequest, CreateContentBean contentBean, List<PublishImageBean> gimages, PublishImageBean coverImage);
        void publishVideo(boolean isNewRequest, CreateContentBean contentBean, LocalVideoModel videoModel);
    }
}
