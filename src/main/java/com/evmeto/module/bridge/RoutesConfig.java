/*
 * Top-level shape of DYRoutes.json parsed by PageMap: the Routes lists, a SingleRoutes list and a
 * string-to-string Activity map.
 */
package com.evmeto.module.bridge;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RoutesConfig implements Serializable {

    public static PatchRedirect patch$Redirect;

    public RoutesBean Routes;
    public List<String> SingleRoutes;
    public Map<String, String> Activity;
}
