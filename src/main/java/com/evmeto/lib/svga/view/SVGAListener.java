/*
 * Callbacks passed to SVGAFullScreenDialog.show for configuring the animation view and following
 * its playback.
 */
package com.evmeto.lib.svga.view;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface SVGAListener {
    PatchRedirect patch$Redirect = null;
    void onStart();
    void onFinish();
    void onRepeat();
    void onSetSVGAViewAttri(DYSVGAView svgaView);
    void onError(Throwable error);
}
