/*
 * Picks a random drawable for empty-state and loading views. randomEmptyIcon scales Math.random()
 * to the range [0, 5) and maps each unit-wide slice to one of five icons, so each icon has an
 * equal chance; randomLoadIcon does the same over [0, 2) with two animations. Both log the drawn
 * value under TAG, and both return the patched result instead when PatchProxy reports isSupport.
 */
package com.dranorex.emptylayout.util;

import androidx.annotation.DrawableRes;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.emptylayout.R;
import com.orhanobut.logger.MasterLog;

public class DYStatusUtil {
    public static PatchRedirect patchRedirect;

    public static final String TAG = "DYStatusUtil";

    @DrawableRes
    public static int randomEmptyIcon() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 2339, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // Math.random() is in [0, 1), so random is in [0, 5); e.g. 0.55 gives 2.75, which fails
        // the < 1 and < 2 tests and returns icon 3.
        double random = 5.0d * Math.random();
        MasterLog.d(TAG, "random : " + random);
        if (random < 1.0d) {
            return R.drawable.gartania_icon_empty_1;
        }
        if (random < 2.0d) {
            return R.drawable.gartania_icon_empty_2;
        }
        if (random < 3.0d) {
            return R.drawable.gartania_icon_empty_3;
        }
        if (random < 4.0d) {
            return R.drawable.gartania_icon_empty_4;
        }
        return R.drawable.gartania_icon_empty_5;
    }

    @DrawableRes
    public static int randomLoadIcon() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 2340, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // Here random is in [0, 2); e.g. 0.6 gives 1.2, which fails < 1 and returns the second
        // animation.
        double random = 2.0d * Math.random();
        MasterLog.d(TAG, "random : " + random);
        if (random < 1.0d) {
            return R.drawable.status1_load_anim;
        }
        return R.drawable.status2_load_anim;
    }
}
