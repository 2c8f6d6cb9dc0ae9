/*
 * Callbacks for the lifecycle of a video display surface: creation and destruction of a
 * SurfaceHolder, availability and destruction of a SurfaceTexture, and a ready Surface.
 * VideoViewWrapper2 accepts one through setOnSurfaceAvailableListener.
 */
package com.evmeto.sdk.player.listener;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 视频显示器监听接口
 */
public interface OnSurfaceAvailableListener {
    public static PatchRedirect patchRedirect415 = null;
    public void surfaceCreated(final SurfaceHolder surfaceHolder);

    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture);

    public void onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture);

    public void surfaceDestroyed(final SurfaceHolder surfaceHolder);

    public void onSurfaceAvailable(final Surface surface);
}
