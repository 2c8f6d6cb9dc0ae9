/*
 * Serializable wrapper around one list of URL strings that fastjson reads and writes under the
 * JSON key urlList.
 */
package com.evmeto.tribe.module.publish.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.List;

//{"urlList":[]}
public class ImageUrlStoreBean implements Serializable{
    public static PatchRedirect patch$Redirect;
    @JSONField(name ="urlList")
    public List<String> urlList;
}
