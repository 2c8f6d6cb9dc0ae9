/*
 * Abstracts the view that shows video. A caller attaches an OnSurfaceAvailableListener for surface
 * events, sets the layout mode, visibility and video dimensions, reads the window size and the
 * underlying View, and calls release to free the display.
 */
package com.evmeto.sdk.player.listener;

import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.player.Size;

/**
 * 抽象视频视图，封装视频显示器
 */
public interface VideoViewWrapper2 {

    public static PatchRedirect patchRedirect = null;

    /**
     * 设置监听
     */
    public void setOnSurfaceAvailableListener(final OnSurfaceAvailableListener onSurfaceAvailableListener);

    /**
     * 设置视频全屏或裁切模式
     */
    public void setVideoLayout(final int videoLayout);

    /**
     * 设置可见性
     */
    public void setVisible(final boolean visible);

    /**
     * 设置视频尺寸
     */
    public void setVideoSize(final int width, final int height);

    /**
     * 获取窗口大小
     */
    public Size getWindowSize();

    /**
     * 获取当前View
     */
    public View getView();

    /**
     * 释放显示器资源
     */
    public void release();

}
