/*
 * Declares the detail screen's presenter and view contract. The presenter takes load, follow and
 * collect requests, each keyed by a string. The view receives detail data, owner identity, video
 * info and error codes.
 */
package com.evmeto.tribe.module.details.view.mvp;

import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.tribe.module.details.api.DetailInfoBean;

public interface IDetailContract {

    public interface IPresenter extends MvpPresenter<IView> {

        void loadDetail(String vid);

        void followOwner(String owner);

        void collectVideo(String collect);

    }

    public interface IView extends MvpView {
        /**
         * 显示视频信息
         */
        void showDetailInfo(DetailInfoBean data);

        void showOwnerInfo(String ownerUid, String ownerName);

        void showVideoInfo(DetailInfoBean info);

        void showError(int code, String msg);

    }
}
