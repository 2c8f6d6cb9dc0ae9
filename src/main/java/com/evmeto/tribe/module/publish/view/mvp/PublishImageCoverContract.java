/*
 * Contract for a cover image: the presenter crops to a height and width, loads the cover from a
 * Context with bitmap width and height, keeps a url and a path, and takes forwarded activity
 * results. The view shows the crop size, supplies a local path, gets and sets a url, and also
 * accepts activity results.
 */
package com.evmeto.tribe.module.publish.view.mvp;

import android.content.Context;
import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.view.base.BasePresenter;
import com.evmeto.tribe.module.publish.view.base.BaseView;

/**
 * 封面发布
 */
public interface PublishImageCoverContract {
    PatchRedirect patchRedirect = null;
    interface IView extends BaseView<IPresenter> {
        PatchRedirect viewPatchRedirect= null;

        void showCropSize(int shreshHeight, int threshWidth);

        String getLocalPath();

        String getUrl();

        void setUrl(String url);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface IPresenter extends BasePresenter {
        PatchRedirect presenterPatchRedirect = null;
        String getPath();

        void cropImage(int height, int width);

        String getUrl();

        void setUrl(String url);

        void loadCover(Context context, int bitmapW, int bitmapH);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
