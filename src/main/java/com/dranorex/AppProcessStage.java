/*
 * Constants for the three initialization stages, with the same values as AppInitManager's STAGE_
 * constants.
 */
package com.dranorex;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface AppProcessStage {
    public static PatchRedirect patchRedirect = null;
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
}
