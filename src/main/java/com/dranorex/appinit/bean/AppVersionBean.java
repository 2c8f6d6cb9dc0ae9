package com.dranorex.appinit.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

/**
 * Answer of v1/home/getOnlineVersion (MLaunchApi.getOnlineVersion): the version of the app that is
 * online. No caller reads its fields yet.
 */
public class AppVersionBean implements Serializable {
    public static PatchRedirect patchRedirect;
}
