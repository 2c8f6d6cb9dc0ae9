/*
 * Serializable membership record for one uid and group gid, with fastjson JSONField names equal to
 * the field names. joined stays false when its key is absent.
 */
package com.dranorex.api.group.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class JoinedStatusBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    @JSONField(name = "gid")
    public String gid;
    @JSONField(name = "joined")
    public boolean joined;
    @JSONField(name = "uid")
    public String uid;
}
