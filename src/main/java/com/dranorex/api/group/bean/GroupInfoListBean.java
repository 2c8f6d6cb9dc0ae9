/*
 * Serializable page of groups filled by fastjson from the groupInfoList and total keys. Nothing
 * here ties total to the list size.
 */
package com.dranorex.api.group.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.List;

public class GroupInfoListBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    @JSONField(name = "groupInfoList")
    public List<UniversityInfoBean> groupInfoList;
    @JSONField(name = "total")
    public int total;
}
