/*
 * Empty implementation of OnSurfaceAvailableListener: each of its five surface callbacks does
 * nothing, so a subclass overrides only the SurfaceHolder, SurfaceTexture or Surface events it
 * needs and ignores the rest.
 */
package com.evmeto.sdk.player.listener;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 视频显示器监听基类，各回调均为空实现
 */
public class BaseSurfaceAvailableListener implements OnSurfaceAvailableListener {
    public static PatchRedirect patchRedirect233;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface) {
    }

    @Override
    public void onSurfaceTextureDestroyed(SurfaceTexture surface) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
    }
}
