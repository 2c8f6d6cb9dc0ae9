/*
 * Serializable data holder that setSource in VideoViewManager fills with fastjson from the source
 * prop's JSON; every instance field is a String, including duration and viewNum.
 */
package com.video.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class StreamBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public String cover;
    public String duration;
    public String mediaId;
    public String streamUrl;
    public String title;
    public String viewNum;
}
