/*
 * Holds a like count and the viewer's like state; num starts as "0", so a count missing from the
 * JSON reads as zero.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class UpDownInfo implements Serializable {
    //{"data":{"num":1,"isUpDown":1}}
    public static PatchRedirect patch$Redirect;
    public String num = "0";
    public String isUpDown;//0是未赞，1是已赞
}
