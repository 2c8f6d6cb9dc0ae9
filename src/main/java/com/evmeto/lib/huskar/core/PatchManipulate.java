/*
 * Abstraction the executor uses to fetch a patch by source type and to check a fetched patch
 * before loading it.
 */
package com.evmeto.lib.huskar.core;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface PatchManipulate {


    public static PatchRedirect patch$Redirect = null;

    public Patch fetchPatchList(Context context, PatchLoadCallback patchLoadFailCallback, int type);

    boolean verifyPatch(Context context, Patch patch);


}
