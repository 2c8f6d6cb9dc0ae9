package com.evmeto.api.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evmeto.lib.dyrouter.api.IDYProvider;

import java.util.Map;

/**
 * Routed share module (implemented by com.evmeto.sdk.sharebridge.ShareProvider).
 */
public interface IModuleShareProvider extends IDYProvider {

    /**
     * Builds and shows the share sheet.
     *
     * @param activity      host screen
     * @param args          share data (title, content, url, image ...)
     * @param shareImageUrl image to share, or extra data of the shared item
     * @param isLive        whether the shared item is a live/detail page
     * @param captureView   view to capture as the shared picture, may be null
     */
    Dialog createShareDialog(Activity activity, Map args, String shareImageUrl, boolean isLive, View captureView);
}
