package com.evmeto.lib.svga.state;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * What DYSVGAView shows while no animation runs, per state index (0 loading, 1 playing, 2 failed):
 * a String is drawn as text, a Bitmap as an image, anything else draws nothing.
 */
public interface SVGAState {
    PatchRedirect patch$Redirect = null;

    Object getStateDescription(int index);
}
