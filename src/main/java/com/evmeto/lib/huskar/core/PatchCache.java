/*
 * List of each patch the executor attempted to apply, whether it succeeded or failed.
 */
package com.evmeto.lib.huskar.core;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.ArrayList;
import java.util.List;

public class PatchCache {

    public static PatchRedirect patch$Redirect;
    public static List<Patch> patches = new ArrayList<>();
}
