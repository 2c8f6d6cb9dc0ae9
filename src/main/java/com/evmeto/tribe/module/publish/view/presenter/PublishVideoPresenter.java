/*
 * Builds and updates the LocalVideoModel shown by a PublishVideoContract view. setVideo restores
 * the model from a saved path, and onActivityResult replaces or edits it from results returned by
 * other screens. The model is kept in the localVideoModel field and pushed to the view after each
 * change, while getLocalVideoModel reads it back from the view rather than from the field. Every
 * method first calls PatchProxy.proxy and returns early, or returns the proxy's result, when
 * isSupport is set.
 */
package com.evmeto.tribe.module.publish.view.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dranorex.api.publish.PublishConstants;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.activity.VideoCoverSelectActivity;
import com.evmeto.tribe.module.publish.bean.LocalVideoModel;
import com.evmeto.tribe.module.publish.utils.Constants;
import com.evmeto.tribe.module.publish.view.mvp.PublishVideoContract;
import com.orhanobut.logger.MasterLog;

import java.io.File;

public class PublishVideoPresenter implements PublishVideoContract.IPresenter {
    public static PatchRedirect patch$Redirect;
    public final static String TAG = "PublishVideoPresenter";

    public PublishVideoContract.IView view;

    public LocalVideoModel localVideoModel;

    public PublishVideoPresenter(PublishVideoContract.IView view) {
        view.setPresenter(this);
        this.view = view;
    }

    @Override
    public void setVideo(String pathUrl, String thumbPath, int lastCoverScrollX, long duration) {
        if (PatchProxy.proxy(new Object[]{pathUrl, thumbPath, new Integer(lastCoverScrollX), new Long(duration)}, this, patch$Redirect, false, 8456,
                new Class[]{String.class, String.class, int.class, long.class}, void.class).isSupport) {
            return;
        }
        // A model is created only when the video file still exists on disk. An empty or missing
        // path leaves localVideoModel and the view untouched, so any earlier model stays in place.
        if (!TextUtils.isEmpty(pathUrl) && new File(pathUrl).exists()) {
            MasterLog.d(TAG, "check draft videoUrl is : "+ pathUrl + " | file exist");
            localVideoModel = new LocalVideoModel();
            localVideoModel.setVideoPath(pathUrl);

            // The optional values are copied only when usable. The thumbnail file must exist, and
            // a zero scroll position or duration counts as unset, so its setter is never called.
            if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
                localVideoModel.setThumbPath(thumbPath);
            }
            if (lastCoverScrollX != 0) {
                localVideoModel.setLastCoverScrollX(lastCoverScrollX);
            }
            if (duration != 0) {
                localVideoModel.setDuration(duration);
            }
            view.setLocalVideoModel(localVideoModel);
        }
    }

    @Override
    public LocalVideoModel getLocalVideoModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8457, new Class[0],
                LocalVideoModel.class);
        if (result.isSupport) {
            return (LocalVideoModel) result.result;
        }
        // The model is read from the view, not from the field, so the result reflects whatever
        // model the view currently holds.
        return view.getLocalVideoModel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patch$Redirect, false, 8455,
                new Class[]{int.class, int.class, Intent.class}, void.class).isSupport) {
            return;
        }
        // For request code 200, an OK result carries a serialized LocalVideoModel under
        // videoModelExtraKey that replaces the current one. A cancelled result finishes the host
        // activity.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                localVideoModel = (LocalVideoModel) data.getSerializableExtra(PublishConstants.ExtraKey.videoModelExtraKey);
                view.setLocalVideoModel(localVideoModel);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                view.getActivity().finish();
            }
        } else if (requestCode == 100) {
            // Request code 100 handles an OK result the same way as 200, but a cancel keeps the
            // current model and leaves the screen open.
            if (resultCode == Activity.RESULT_OK) {
                localVideoModel = (LocalVideoModel) data.getSerializableExtra(PublishConstants.ExtraKey.videoModelExtraKey);
                view.setLocalVideoModel(localVideoModel);
            }
        } else if (requestCode == VideoCoverSelectActivity.REQUEST_CODE_COVER) {
            // 竖版封面手动截取
            if (resultCode == Activity.RESULT_OK && data != null) {
                // This branch edits the existing model in place, so setVideo or an earlier result
                // must already have set localVideoModel when the cover result arrives.
                String path = data.getStringExtra(Constants.VERTICAL_COVER_PATH_KEY);
                // When the extra is absent the default is -1, which counts as no position and
                // keeps the previous one. For example, a returned 240 replaces the stored
                // position, while a missing key leaves it unchanged.
                int scrollX = data.getIntExtra(Constants.COVER_SCROLL_X_KEY, -1);
                localVideoModel.setThumbPath(path);
                //保存用户上一次选封面的位置
                if (scrollX != -1) {
                    localVideoModel.setLastCoverScrollX(scrollX);
                }
                view.setLocalVideoModel(localVideoModel);
            }
        }
    }
}
