/*
 * Contract for a list of images: the presenter adds an image by url, reports the count and data,
 * handles forwarded activity results and exposes a local path. The view reports the same count and
 * data, displays a list through showImages and supplies the hosting activity.
 */
package com.evmeto.tribe.module.publish.view.mvp;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.model.PublishImageBean;
import com.evmeto.tribe.module.publish.view.base.BasePresenter;
import com.evmeto.tribe.module.publish.view.base.BaseView;

import java.util.List;

/**
 * 图片发布
 */
public interface PublishImageContract {
    PatchRedirect patchRedirect = null;

    interface IView extends BaseView<IPresenter> {
        PatchRedirect viewPatchRedirect = null;

        Activity getActivity();

        int getImagesCount();

        List<PublishImageBean> getImageData();

        void showImages(List<PublishImageBean> data);
    }

    interface IPresenter extends BasePresenter {
        PatchRedirect presenterPatchRedirect = null;

        void addImage(String url);

        int getImagesCount();

        List<PublishImageBean> getImageData();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        String getLocalPath();
    }
}
