/*
 * Serializable pair of a place name and an address, both public strings that start null.
 */
package com.evmeto.tribe.module.publish.model;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class LocationBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    public String name;
    public String address;
}
