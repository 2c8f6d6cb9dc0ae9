package com.dranorex.player.rate;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * HorRateViewManager calls this with the tapped speed, which is one of five values from 0.5 to
 * 1.5.
 */
public interface OnRateClickListener {

    public static PatchRedirect patchRedirect = null;
    void onRateSelected(float rate);
}
