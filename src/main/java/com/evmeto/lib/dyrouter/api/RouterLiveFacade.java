/*
 * Keeps one router facade per Activity in a static map and hands out route provider objects
 * through it. addLiveRoute fills a shared name-to-class table in RouteCache; getInstance unwraps
 * the given context to its Activity and returns or creates that Activity's facade; navigation
 * looks up the provider class by the requested type's name and builds one instance per class
 * through a constructor taking a Context. release drops the facade and empties its cache. Most
 * methods first call PatchProxy.proxy and, when its result has isSupport set, return that result
 * instead of running their own body.
 */
package com.evmeto.lib.dyrouter.api;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.dyrouter.api.utils.RouterLogger;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class RouterLiveFacade {

    /**
     * Facades keyed by the hashCode of the context after it is unwrapped to its Activity.
     * getInstance and release only touch it while holding the RouterLiveFacade.class lock.
     */
    public static HashMap<Integer, RouterLiveFacade> mPolymerMaps = new HashMap();
    /**
     * Cache from provider class to its created instance, filled by navigationToObject and emptied
     * by release. It takes no lock of its own.
     */
    public HashMap<Class, IDYRouterLiveProvider> routerImplMaps = new HashMap<>();

    public static PatchRedirect patch$Redirect;

    /**
     * 加载路由实现类
     */
    public static void addLiveRoute(String path, Class<? extends IDYRouterLiveProvider> route) {
        if (PatchProxy.proxy(new Object[]{path, route}, null, patch$Redirect, true, 7261, new Class[]{String.class, Class.class}, Void.TYPE).isSupport) {
            return;
        }
        // The key must equal the fully qualified interface name, because navigation looks it up
        // with cls.getName(). Registering the same path again replaces the earlier class.
        RouteCache.liveRoutePaternityProviderMap.put(path, route);
    }


    public static Activity getActivityFromContext(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patch$Redirect, true, 7264, new Class[]{Context.class}, Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        } else if (context == null) {
            return null;
        } else {
            // Unwrap the context chain until an Activity is found
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }

    public static RouterLiveFacade getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patch$Redirect, true, 7259, new Class[]{Context.class}, RouterLiveFacade.class);
        if (result.isSupport) {
            return (RouterLiveFacade) result.result;
        } else if (context == null) {
            return null;
        } else {
            // Unwrapping lets a wrapper around an Activity and the Activity itself share one
            // facade, for example a themed wrapper whose base is that Activity.
            Activity activityFromContext = getActivityFromContext(context);
            if (activityFromContext != null) {
                context = activityFromContext;
            }
            int hashCode = context.hashCode();
            RouterLiveFacade pthRouterFacade;
            synchronized (RouterLiveFacade.class) {
                pthRouterFacade = mPolymerMaps.get(hashCode);
            }
            if (pthRouterFacade == null) {
                // In debug builds a context with no enclosing Activity is rejected with an Error.
                // Otherwise that context gets its own facade, keyed by its own hashCode.
                if (activityFromContext == null && DYEnvConfig.isDebug) {
                    StepLog.logWithState("DYRouter", StepLog.STATE.FAILED, "checkContext fail : " + Log.getStackTraceString(new Throwable()));
                    throw new Error("context非法，无法获取路由对象，请检查传入的context！！！");
                }
                synchronized (RouterLiveFacade.class) {
                    // A second lookup under the lock stops two threads that both missed above from
                    // storing two different facades for the same key.
                    pthRouterFacade = mPolymerMaps.get(hashCode);
                    if (pthRouterFacade == null) {
                        pthRouterFacade = new RouterLiveFacade();
                        mPolymerMaps.put(hashCode, pthRouterFacade);
                    }
                }
            }
            return pthRouterFacade;
        }
    }

    private IDYRouterLiveProvider navigationToObject(Context context, Class<? extends IDYRouterLiveProvider> cls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cls}, this, patch$Redirect, false, 7263, new Class[]{Context.class, Class.class}, IDYRouterLiveProvider.class);
        if (result.isSupport) {
            return (IDYRouterLiveProvider) result.result;
        } else if (cls == null || context == null) {
            return null;
        } else {
            // The first context passed for a class is the one the instance is built with. Later
            // calls with any other context get that same cached instance.
            IDYRouterLiveProvider provider = this.routerImplMaps.get(cls);
            if (provider != null) {
                return provider;
            }
            try {
                // The provider class needs a public constructor that takes a Context. A missing
                // constructor, a constructor that throws, or a failed cast all come out as the
                // RuntimeException below.
                Constructor constructor = cls.getConstructor(Context.class);
                Object[] args = new Object[1];
                args[0] = context;
                IDYRouterLiveProvider newProvider = (IDYRouterLiveProvider) constructor.newInstance(args);
                this.routerImplMaps.put(cls, newProvider);
                return newProvider;
            } catch (Exception e) {
                throw new RuntimeException("Init provider failed! ", e);
            }
        }
    }

    public static void release(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patch$Redirect, true, 7260, new Class[]{Context.class}, Void.TYPE).isSupport || context == null) {
            return;
        }
        // Like getInstance, this unwraps the context to its enclosing Activity before removing.
        Activity activityFromContext = getActivityFromContext(context);
        if (activityFromContext != null) {
            context = activityFromContext;
        }
        RouterLiveFacade facade;
        synchronized (RouterLiveFacade.class) {
            // Integer.valueOf gives the same boxed key that getInstance stored. A context that was
            // never registered removes nothing and returns null.
            facade = mPolymerMaps.remove(Integer.valueOf(context.hashCode()));
        }
        if (facade != null) {
            try {
                facade.routerImplMaps.clear();
            } catch (Exception e) {
                // A failure while clearing is only logged, and RouterLogger drops it unless DEBUG
                // is set.
                RouterLogger.error("release liveFacade failed :: " + e.getMessage());
            }
        }
    }

    public <T> T navigation(Context context, Class<? extends T> cls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cls}, this, patch$Redirect, false, 7262, new Class[]{Context.class, Class.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        if (context == null) {
            return null;
        } else {
            // cls must not be null, since only context is checked before cls.getName().
            Class providerClass = RouteCache.liveRoutePaternityProviderMap.get(cls.getName());
            if (providerClass == null) {
                RouterLogger.info("DYRouter navigationLive " + cls.getName() + " not finded subInterface");
            }
            // An unregistered type reaches navigationToObject as a null class, which returns null,
            // so the caller gets null. The cast to T is unchecked.
            return (T) navigationToObject(context, providerClass);
        }
    }
}
