/*
 * Serializable wrapper that carries a version number and the list of DotABTestBean entries in an
 * A/B test config.
 */
package com.evmeto.sdk.dot2.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.List;

public class DotABTestConfigBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    public int version;
    public List<DotABTestBean> config;
}
