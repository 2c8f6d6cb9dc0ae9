/*
 * Declares what a share window must support: setting source, mode, style, bitmap and anchor view,
 * then show().
 */
package com.evmeto.sdk.sharebridge;

import android.graphics.Bitmap;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IShareWebWindow {
    public static PatchRedirect patchRedirect = null;

    void setShareSource(int source);
    void setShareMode(int shareMode);
    void setShareBitmap(Bitmap bitmap);
    void show();
    void setAnchorView(View view);
    void setShareStyle(int shareStyle);
}
