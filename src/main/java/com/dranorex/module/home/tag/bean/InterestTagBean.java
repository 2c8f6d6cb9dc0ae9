/*
 * Serializable interest tag with id, display name and a selected flag; the one-argument
 * constructor sets only the name, leaving selected false and labelId null.
 */
package com.dranorex.module.home.tag.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class InterestTagBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public String labelId;
    public boolean selected;
    public String name;

    public InterestTagBean() {
    }

    public InterestTagBean(String name) {
        this.name = name;
    }
}
