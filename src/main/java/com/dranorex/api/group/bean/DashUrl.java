/*
 * Serializable wrapper holding a single url string and nothing else.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class DashUrl implements Serializable {
    public static PatchRedirect patch$Redirect;
    public String url;
}
