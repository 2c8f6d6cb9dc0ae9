/*
 * Setters for a screen-share view's capture view and share URL, plus a call that shows a QR code.
 */
package com.evmeto.sdk.sharebridge.screenshare;

import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IScreenShare {

    PatchRedirect patchRedirect = null;

    void setCaptureView(View view);

    void setShareUrl(String shareUrl);

    void showQrCode(String url);
}
