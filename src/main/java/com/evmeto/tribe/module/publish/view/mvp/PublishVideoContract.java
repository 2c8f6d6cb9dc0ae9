/*
 * Contract for a video held as a LocalVideoModel: the presenter sets it from a url, a cover, w and
 * a duration, returns it, and handles forwarded activity results. The view stores and returns its
 * own model and supplies the hosting activity.
 */
package com.evmeto.tribe.module.publish.view.mvp;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.bean.LocalVideoModel;
import com.evmeto.tribe.module.publish.view.base.BasePresenter;
import com.evmeto.tribe.module.publish.view.base.BaseView;

public interface PublishVideoContract {
    PatchRedirect patchRedirect = null;

    interface IView extends BaseView<IPresenter> {
        PatchRedirect viewPatchRedirect = null;

        LocalVideoModel getLocalVideoModel();

        void setLocalVideoModel(LocalVideoModel model);

        Activity getActivity();
    }

    interface IPresenter extends BasePresenter {
        PatchRedirect presenterPatchRedirect = null;
        LocalVideoModel getLocalVideoModel();

        void setVideo(String url, String cover, int w, long duration);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
