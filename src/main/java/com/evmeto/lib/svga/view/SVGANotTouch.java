package com.evmeto.lib.svga.view;

import android.view.MotionEvent;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Touch listener of a full-screen SVGA view that must not let touches through: it consumes every
 * touch event.
 */
public class SVGANotTouch implements View.OnTouchListener {
    public static PatchRedirect patch$Redirect;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
