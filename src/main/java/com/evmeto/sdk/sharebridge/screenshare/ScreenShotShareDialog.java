/*
 * Wraps DYShareApi to share a screenshot bitmap. The constructor builds the API with a click
 * listener and the statusCallback field. A platform tap runs through onShareClicked to
 * handleShareType, which, for the five listed types, builds a DYShareBean carrying the bitmap and
 * shares it. Only a success callback reaches onShareComplete, an empty hook that subclasses
 * override to react. show displays the platform picker only when shareApi was built.
 */
package com.evmeto.sdk.sharebridge.screenshare;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;

public class ScreenShotShareDialog {
    public static PatchRedirect patchRedirect;
    public Activity activity;
    public Bitmap screenshot;
    public ScreenShareInfo shareInfo;
    public DYShareApi shareApi;

    public ScreenShotShareDialog(Activity activity, Bitmap screenshot, ScreenShareInfo shareInfo) {
        this.activity = activity;
        this.screenshot = screenshot;
        this.shareInfo = shareInfo;
        setupShareApi();
        validateShareInfo();
    }

    private void setupShareApi() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 63, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The click listener forwards each platform tap to onShareClicked, and statusCallback
        // reports outcomes back to this object.
        shareApi = new DYShareApi.Builder(activity)
                .setClickListener(new DYShareClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onShareTypeClick(DYShareType dYShareType) {
                        if (PatchProxy.proxy(new Object[]{dYShareType}, this, patchRedirect, false, 62, new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        ScreenShotShareDialog.onShareClicked(ScreenShotShareDialog.this, dYShareType);
                    }
                })
                .setStatusCallback(this.statusCallback)
                .build();
        shareApi.setHandlerStyle(1);
    }

    private void validateShareInfo() {
        if (shareInfo != null) {

        } else {

        }
    }

    private void shareWithBean(DYShareType sharType) {
        if (PatchProxy.proxy(new Object[]{sharType}, this, patchRedirect, false, 65, new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
            return;
        }
        // Title, target URL and thumbnail are left null. The bean carries only the type, the
        // per-platform content text and the screenshot bitmap.
        DYShareBean build = new DYShareBean.Builder().setShareType(sharType).setTitle(null).setTargetUrl(null).setContent(getShareContent(sharType)).setBitmap(screenshot).setThumbUrl(null).build();
        shareApi.share(build);
    }


    /**
     * Field initializers run before the constructor body, so this callback already exists when
     * setupShareApi passes it to the builder.
     */
    public DYShareStatusCallback statusCallback = new DYShareStatusCallback() {
        public static PatchRedirect patchRedirect;

        @Override
        public void onShareStart(DYShareType sharType) {
        }

        @Override
        public void onShareError(DYShareType sharType, String code) {
        }

        @Override
        public void onShareCancel(DYShareType sharType) {
        }

        @Override
        public void onShareSuccess(DYShareType sharType) {
            // Only success calls the hook. Start, error and cancel do nothing, so after an error
            // or cancel the caller stays open.
            if (PatchProxy.proxy(new Object[]{sharType}, this, patchRedirect, false, 45, new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
                return;
            }
            ScreenShotShareDialog.this.onShareComplete(sharType);
        }
    };

    /**
     * Empty by default, and the fragment's anonymous subclass overrides it to dismiss itself.
     */
    public void onShareComplete(DYShareType dYShareType) {
    }

    private void handleShareType(DYShareType sharType) {
        if (PatchProxy.proxy(new Object[]{sharType}, this, patchRedirect, false, 64, new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
            return;
        }
        // ignore repeated taps in quick succession
        if (DYViewUtils.isFastClick()) {
            return;
        }
        // QQ, Qzone, both WeChat types and Sina share through the bean, and any other type is
        // ignored.
        switch (sharType) {
            case DY_QZONE:
            case DY_QQ:
            case DY_WEIXIN_CIRCLE:
            case DY_WEIXIN:
            case DY_SINA:
                shareWithBean(sharType);
                return;
            default:
                return;
        }
    }

    public String getShareContent(DYShareType shareType) {
        // Reads shareInfo without a null check. The fragment always passes a non-null info.
        return DYShareType.DY_SINA == shareType ? shareInfo.sinaContent : "";
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 66, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // shareApi stays null only if setupShareApi returned early through PatchProxy, and then
        // nothing is shown.
        if (shareApi != null) {
            shareApi.showDialog();
        }

    }

    /**
     * Static bridge used by the anonymous click listener to reach the private handleShareType on
     * the given dialog.
     */
    public static void onShareClicked(ScreenShotShareDialog dialog, DYShareType shareType) {
        if (PatchProxy.proxy(new Object[]{dialog, shareType}, null, patchRedirect, true, 67, new Class[]{ScreenShotShareDialog.class, DYShareType.class}, Void.TYPE).isSupport) {
            return;
        }
        dialog.handleShareType(shareType);
    }
}
