package com.evmeto.lib.dyrouter.api;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.HashMap;

/**
 * Route tables of the router, shared process-wide: providers by path and by interface name,
 * created provider instances, live-room providers, generated autowired injectors and the classes
 * whose injection failed.
 */
class RouteCache {

    /** Provider classes registered by path (addPathRoute). */
    static final Map<String, Class<? extends IDYProvider>> routeProviderMap = Collections.synchronizedMap(new HashMap<>());

    /** Provider classes registered by the provider interface's full name (addNameRoute). */
    static final Map<String, Class<? extends IDYProvider>> routePaternityProviderMap = Collections.synchronizedMap(new HashMap<>());

    /** One provider instance per provider class, made on first navigation. */
    static final Map<Class, IDYProvider> routeProviderObjcetMap = Collections.synchronizedMap(new HashMap<>());

    /** Live-room provider classes registered by path (addLiveRoute). */
    static final Map<String, Class<? extends IDYRouterLiveProvider>> liveRoutePaternityProviderMap = Collections.synchronizedMap(new HashMap<>());

    /** Generated $$Autowired injectors by target class name. */
    static final Map<String, ISyringe> routeAutowiredMap = Collections.synchronizedMap(new HashMap<>());

    /** Classes whose injection failed once; they are skipped afterwards. */
    static final Set<String> blackList = Collections.synchronizedSet(new HashSet<String>());

    private RouteCache() {
    }
}
