/*
 * Keeps an in-memory table that maps native page routes to React Native routes and derives bundle
 * names from it. loadRouteMap reads a bundle's routeMap.json and adds its entries keyed by
 * lowercased nativeRoute. resolveRoute and resolveBundleName look a route up the same lowercased
 * way and fall back to the route itself. getBundle turns the resolved name into a DYBundle. Every
 * access to routeMap is synchronized on the map, and the public methods log and swallow exceptions
 * instead of throwing.
 */
package com.evmeto.module.rn.update;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.rn.utils.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 混合栈路由表管理器
 */
public class RouteManager {
    public static final String TAG = "ReactNativeJS";
    public static PatchRedirect patchRedirect;

    public static final String ROUTE_MAP_FILE = "routeMap.json";
    /**
     * Entries are only added or overwritten by loadRouteMap and never removed, so routes from
     * every loaded bundle coexist.
     */
    public Map<String, RouteInfo> routeMap = new HashMap<>();

    /**
     * 根据页面路由解析bundle_name。
     */
    private String resolveBundleName(String moduleName) {
        // When the proxy reports isSupport, its result replaces the whole method body; the same
        // pattern opens every method here.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{moduleName}, this, patchRedirect, false, 3785, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupport) {
            return (String) patchProxyResult.result;
        }
        String bundleName = null;
        try {
            moduleName = moduleName.toLowerCase();

            RouteInfo routeInfo;
            synchronized (routeMap) {
                routeInfo = routeMap.get(moduleName);
            }

            // Example: "Home.Index" is looked up as "home.index". An entry with reactRoute
            // "LiveRoom.Main" gives "liveroom", and with no entry the lowercased input gives
            // "home". A null route, or a matched entry without reactRoute, throws; the exception
            // is logged and the result is null.
            String route = routeInfo != null ? routeInfo.reactRoute : moduleName;
            String[] parts = route.split("\\.");
            bundleName = parts[0].toLowerCase();
        } catch (Exception e) {
            LogUtil.logError(true, TAG, e.getMessage(), e);
        }
        return bundleName;
    }

    /**
     * 获取JS Bundle。
     */
    public DYBundle getBundle(String route) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{route}, this, patchRedirect, false, 3786, new Class[]{String.class}, DYBundle.class);
        if (patchProxyResult.isSupport) {
            return (DYBundle) patchProxyResult.result;
        }
        DYBundle dyBundle = null;
        try {
            String bundleName = resolveBundleName(route);
            // A null name means the lookup failed, so no bundle is built and null is returned.
            if (bundleName != null) {
                dyBundle = DYBundle.fromModuleName(bundleName);
            }
        } catch (Exception e) {
            LogUtil.logError(true, TAG, e.getMessage(), e);
        }
        return dyBundle;
    }

    /**
     * 解析页面路由。
     */
    public String resolveRoute(String route) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{route}, this, patchRedirect, false, 3787, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupport) {
            return (String) patchProxyResult.result;
        }
        try {
            RouteInfo routeInfo;
            String moduleName = route.toLowerCase();
            synchronized (routeMap) {
                routeInfo = routeMap.get(moduleName);
            }
            // Unlike resolveBundleName, an unmatched route is returned with its original case.
            route = routeInfo != null ? routeInfo.reactRoute : route;
        } catch (Exception e) {
            LogUtil.logError(true, TAG, e.getMessage(), e);
        }
        return route;
    }

    /**
     * 装载JS Bundle的路由表。
     */
    public void loadRouteMap(DYBundle dyBundle) {
        if (PatchProxy.proxy(new Object[]{dyBundle}, this, patchRedirect, false, 3784, new Class[]{DYBundle.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            String routeFilePath = DownloadUtil.getBundleDir(DYEnvConfig.application, dyBundle) + File.separator + ROUTE_MAP_FILE;
            // A bundle without routeMap.json leaves the table unchanged.
            if (new File(routeFilePath).exists()) {
                String fileContent = DYRnFileUtils.readFileToString(routeFilePath);
                List<RouteInfo> physicalRouteInfos = JSON.parseArray(fileContent, RouteInfo.class);
                synchronized (routeMap) {
                    for (RouteInfo routeInfo : physicalRouteInfos) {
                        // A later entry with the same lowercased nativeRoute overwrites an earlier
                        // one. An entry without nativeRoute throws mid-loop, and the entries
                        // already put are kept.
                        routeMap.put(routeInfo.nativeRoute.toLowerCase(), routeInfo);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logError(true, TAG, e.getMessage(), e);
        }
    }
}
