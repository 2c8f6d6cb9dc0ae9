/*
 * Serializable data object holding two strings, isInviteCodeWhiteList and value, both null until
 * set.
 */
package com.dranorex.module.home.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class ShareCodeBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public String isInviteCodeWhiteList;
    public String value;
}
