/*
 * A Serializable set of parameters for opening a detail page; IDetailProvider.openDetail takes
 * one. It holds the content and stream fields as strings, plus two playback flags.
 */
package com.evmeto.tribe.module.details.api;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class DetailInfo implements Serializable {

    public static PatchRedirect patch$Redirect;
    public String vid;
    public String cover;
    public String streamUrl;
    public String streamInfo;
    public String streamExpire;
    public String size;
    public String contentType;
    public String contentId;
    public boolean isSeamlessSwitchBack;
    public boolean forcePlay;
}
