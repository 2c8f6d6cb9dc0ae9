/*
 * Serializable result that fastjson fills from the JSON key contentId; the no-argument constructor
 * leaves contentId null.
 */
package com.evmeto.tribe.module.publish.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class PublishContentResultBean implements Serializable{
    public static PatchRedirect patch$Redirect;
    @JSONField(name = "contentId")
    public String contentId;
    public PublishContentResultBean() {
    }
}
