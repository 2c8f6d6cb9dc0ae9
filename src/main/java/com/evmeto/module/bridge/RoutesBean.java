/*
 * Holds the Flutter, Native and ReactNative page-name lists parsed from the Routes object of
 * DYRoutes.json.
 */
package com.evmeto.module.bridge;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.List;

public class RoutesBean implements Serializable {

    public static PatchRedirect patch$Redirect;

    public List<String> Flutter;
    public List<String> Native;
    public List<String> ReactNative;
}
