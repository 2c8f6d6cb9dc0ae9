/*
 * Serializable holder of one resource's ID, post type, jump URL, texts and image URL; @Keep
 * shields it from shrinking and renaming.
 */
package com.dranorex.api.home;

import androidx.annotation.Keep;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

@Keep
public class ResourceItem implements Serializable {
    public static PatchRedirect patch$Redirect;
    public String resourceId;
    public int postType;
    public String jumpUrl;
    public String title;
    public String subtitle;
    public String description;
    public String imgUrl;

}
