/*
 * Subclass that reuses the TribeLauncherActivity flow unchanged, adding only a patchRedirect3
 * field.
 */
package com.dranorex;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class TribeSplashLauncherActivity extends TribeLauncherActivity {
    public static PatchRedirect patchRedirect3;

}
