package com.evmeto.sdk.net.cache.retrofit;

import com.evmeto.sdk.net.cache.CacheConst;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps a Retrofit service. Calls pass straight to the Retrofit implementation; a cache policy
 * argument (a String starting with {@link CacheConst#CACHE_POLICY_KEY}, sent as the _cache_policy query
 * parameter and read by CacheInterceptor) is only kept for methods marked {@link EnableCache}: on other
 * methods it is replaced with null, so Retrofit leaves the parameter out and the call is not cached.
 */
public class RetrofitProxy {

    public static final String TAG = "RetrofitProxy";

    public static <T> T wrap(final Class<T> serviceClass, final T service) {
        if (serviceClass == null || service == null || !serviceClass.isInterface()) {
            return service;
        }
        Object proxy = Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class<?>[]{serviceClass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            if ("equals".equals(method.getName())) {
                                return proxy == args[0];
                            }
                            if ("hashCode".equals(method.getName())) {
                                return System.identityHashCode(proxy);
                            }
                            if ("toString".equals(method.getName())) {
                                return "RetrofitProxy(" + serviceClass.getName() + ")";
                            }
                        }
                        if (args != null && method.getAnnotation(EnableCache.class) == null) {
                            for (int i = 0; i < args.length; i++) {
                                if (args[i] instanceof String && ((String) args[i]).startsWith(CacheConst.CACHE_POLICY_KEY)) {
                                    if (CacheConst.enabled) {
                                        MasterLog.logDebugWithTag(TAG, method.getName() + " has no @EnableCache, cache policy dropped");
                                    }
                                    args[i] = null;
                                }
                            }
                        }
                        try {
                            return method.invoke(service, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause() != null ? e.getCause() : e;
                        }
                    }
                });
        return serviceClass.cast(proxy);
    }
}
