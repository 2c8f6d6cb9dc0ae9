/*
 * A Runnable that stops a DYSVGAView's animation, hides the view with GONE and removes its
 * drawable; a null view makes it do nothing.
 */
package com.evmeto.lib.svga.util;

import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.svga.view.DYSVGAView;

/**
 * Desc: 停止并隐藏svga视图的逻辑
 */
public class SVGAViewHideRunnable implements Runnable {

    public static PatchRedirect patch$Redirect;

    public DYSVGAView svgaView;

    public SVGAViewHideRunnable(DYSVGAView svgaView) {
        this.svgaView = svgaView;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7410, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (svgaView != null) {
            // An exception from any of these three calls is printed and swallowed, so it does not
            // escape run.
            try {
                svgaView.stopAnimation(true);
                svgaView.setVisibility(View.GONE);
                svgaView.setImageDrawable(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
