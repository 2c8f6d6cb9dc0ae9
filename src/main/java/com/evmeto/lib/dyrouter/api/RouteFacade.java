/*
 * Resolves provider objects from registered routes and injects fields into objects, keeping all
 * lookup data in RouteCache's static maps. Path and name routes map to provider classes, and both
 * navigation methods end in navigationToObject, which builds one provider per class and caches it,
 * so later lookups of that class return the same object. init stores the application context once
 * and must precede getInstance, which throws otherwise; the static add methods write to RouteCache
 * without it.
 */
package com.evmeto.lib.dyrouter.api;

import android.app.Application;
import android.content.Context;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.dyrouter.api.utils.RouterLogger;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.reflect.Constructor;

/**
 * 负责跨业务，跨模块调用
 */
public final class RouteFacade {
    public static PatchRedirect patch$Redirect;
    /**
     * Set by the first init call; later calls keep the first application.
     */
    public static Context context;
    /**
     * Read by postException; when null, callbacks are not invoked.
     */
    public static Exception initCacheException;
    public static volatile boolean hasInit = false;

    public static volatile RouteFacade instance = null;

    public static RouteFacade getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 7252, new Class[0], RouteFacade.class);
        if (result.isSupport) {
            return (RouteFacade) result.result;
        } else if (!hasInit)
            throw new RuntimeException("RouteFacade::Init::Invoke init(context) first!");

        if (instance == null) {
            synchronized (RouteFacade.class) {
                if (instance == null) {
                    instance = new RouteFacade();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike the other methods, init makes no PatchProxy check.
     */
    public static void init(Application application) {
        if (!hasInit) {
            context = application;
            hasInit = true;
        }
    }

    /**
     * Inject params and services.
     */
    public void inject(Object thiz) {
        if (PatchProxy.proxy(new Object[]{thiz}, this, patch$Redirect, false, 7256, new Class[]{Object.class}, Void.TYPE).isSupport) {
            return;
        }

        // A null thiz throws NullPointerException here, outside the try, so it is neither logged
        // nor blacklisted.
        String className = thiz.getClass().getName();
        try {
            // Classes whose injection failed earlier are skipped without any error.
            if (!RouteCache.blackList.contains(className)) {
                // Load router map.
                ISyringe syringe = RouteCache.routeAutowiredMap.get(className);
                if (null == syringe) {
                    // The injector class name is the target's name plus $$Autowired, e.g.
                    // com.x.Foo becomes com.x.Foo$$Autowired, and it needs a public no-argument
                    // constructor.
                    syringe = (ISyringe) Class.forName(thiz.getClass().getName() + "$$Autowired")
                            .getConstructor().newInstance();
                }
                syringe.inject(thiz);
                // Cached only after inject succeeds, so the next call for this class skips the
                // reflective lookup.
                RouteCache.routeAutowiredMap.put(className, syringe);
            }
        } catch (Exception ex) {
            // Any failure, whether a missing injector class, a wrong type or an exception from
            // inject, blacklists the class, so later calls for it do nothing.
            RouterLogger.error("inject failed :: " + ex.getMessage());
            //Skip this class in the future
            RouteCache.blackList.add(className);
        }
    }

    @Deprecated
    public Object navigation(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, patch$Redirect, false, 7253, new Class[]{String.class}, Object.class);
        if (result.isSupport) {
            return result.result;
        }
        // Paths absent from routeProviderMap give null, which navigationToObject returns
        // unchanged.
        return navigationToObject(RouteCache.routeProviderMap.get(path));
    }


    @Deprecated
    private Object navigationToObject(Class<? extends IDYProvider> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz}, this, patch$Redirect, false, 7254, new Class[]{Class.class}, Object.class);
        if (result.isSupport) {
            return result.result;
        }
        if (clazz == null) {
            return null;
        }
        IDYProvider provider = RouteCache.routeProviderObjcetMap.get(clazz);
        if (provider == null) {
            try {
                // getConstructor finds only a public no-argument constructor; a missing one or a
                // throwing constructor becomes a RuntimeException carrying the message.
                Constructor constructor = clazz.getConstructor();
                provider = (IDYProvider) constructor.newInstance();
                RouteCache.routeProviderObjcetMap.put(clazz, provider);
            } catch (Exception e) {
                throw new RuntimeException("Init provider failed! " + e.getMessage());
            }
        }

        return provider;
    }


    /**
     * 将初始化缓存时记录的异常回调给调用方。
     */
    public void postException(ThrowableCallback throwableCallback) {
        if (PatchProxy.proxy(new Object[]{throwableCallback}, this, patch$Redirect, false, 7251, new Class[]{ThrowableCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        StepLog.logWithState("DYRouter", StepLog.STATE.SUCCESS, "postException callback = " + throwableCallback + "and initCacheException = " + initCacheException);
        // Calls onException only when both the callback and the stored exception are non-null; the
        // log line is written either way.
        if (throwableCallback != null) {
            Exception exc = initCacheException;
            if (exc != null) {
                throwableCallback.onException(exc);
            }
        }
    }

    public <T> T navigation(Class<? extends T> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz}, this, patch$Redirect, false, 7255, new Class[]{Class.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        // Looks up by the class's name in the name routes; a null clazz throws
        // NullPointerException, an unknown name returns null.
        return (T) navigationToObject(RouteCache.routePaternityProviderMap.get(clazz.getName()));
    }

    @Deprecated
    public static void addPathRoute(String path, Class<? extends IDYProvider> clazz) {
        if (PatchProxy.proxy(new Object[]{path, clazz}, null, patch$Redirect, true, 7257, new Class[]{String.class, Class.class}, Void.TYPE).isSupport) {
            return;
        }
        if (RouteCache.routeProviderMap.containsKey(path)) {
            throw new RuntimeException("The route path can not same !");
        }
        RouteCache.routeProviderMap.put(path, clazz);
    }

    public static void addNameRoute(String name, Class<? extends IDYProvider> clazz) {
        if (PatchProxy.proxy(new Object[]{name, clazz}, null, patch$Redirect, true, 7258, new Class[]{String.class, Class.class}, Void.TYPE).isSupport) {
            return;
        }
        // put replaces any earlier class for the same name without error, unlike addPathRoute.
        RouteCache.routePaternityProviderMap.put(name, clazz);
    }
}
