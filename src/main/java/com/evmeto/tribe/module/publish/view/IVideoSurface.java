/*
 * Declares one method, setSurface, through which implementers receive a SurfaceTexture.
 */
package com.evmeto.tribe.module.publish.view;

import android.graphics.SurfaceTexture;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IVideoSurface {
    PatchRedirect patchRedirect = null;

    void setSurface(SurfaceTexture surface);
}
