/*
 * Serializable holder for an nid and a name; the static hook field is not serialized.
 */
package com.evmeto.tribe.module.publish.model;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class GroupCateBean implements Serializable{
    public static PatchRedirect patch$Redirect;
    public String nid;
    public String name;

}
