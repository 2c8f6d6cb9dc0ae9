/*
 * Plain data holder for one route-table entry, filled by fastjson from the JSON names entryID,
 * nativeRoute and reactRoute; RouteManager keys entries by lowercased nativeRoute.
 */
package com.evmeto.module.rn.update;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 混合栈路由信息
 */
public class RouteInfo {
    public static PatchRedirect patchRedirect;
    /**
     * 统一路由ID
     */
    @JSONField(name = "entryID")
    public int entryId;
    /**
     * 原生路由
     */
    @JSONField(name = "nativeRoute")
    public String nativeRoute;
    /**
     * RN页面路由
     */
    @JSONField(name = "reactRoute")
    public String reactRoute;
}
