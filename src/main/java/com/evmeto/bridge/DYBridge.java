package com.evmeto.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmeto.bridge.debug.DebugBridgeCallback;
import com.evmeto.bridge.debug.DebugLogImpl;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dispatcher of the native bridge. A page (H5, Flutter or React Native) names a module and a
 * method; the module is a BridgeHandler subclass, found in the registry or, by its simple name, in
 * the bridge packages, and the method is its public static {@code (Context, Map,
 * DYBridgeCallback)} method of that name. Its return value goes back to the caller (used by
 * synchronous H5 invocations); void methods answer through the callback and run on the main
 * thread.
 */
public abstract class DYBridge {
    public static PatchRedirect patch$Redirect;
    public static final String TAG = "DYBridge";

    /**
     * Packages searched for a module given by simple name.
     */
    public static final String[] HANDLER_PACKAGES = {"com.dalroro.sdk.bridge.", "com.evmeto.module.bridge."};

    public static final Map<String, Class<? extends BridgeHandler>> handlers = new ConcurrentHashMap<>();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Modules registered on this bridge only (e.g. by one web page); they win over the shared ones.
     */
    public final MsgHandler msgHandler = new MsgHandler();

    public MsgHandler getMsgHandler() {
        return msgHandler;
    }

    /**
     * Registers a module under a name; it wins over the package search.
     */
    public static void registerHandler(String name, Class<? extends BridgeHandler> clazz) {
        if (name != null && clazz != null) {
            handlers.put(name, clazz);
        }
    }

    public static void unregisterHandler(String name) {
        if (name != null) {
            handlers.remove(name);
        }
    }

    /**
     * Name of the engine this bridge serves ("H5", "flutter", "RN"), used in the debug log.
     */
    public abstract String getBridgeType();

    /**
     * Finds the module class: registry, then full class name, then the bridge packages.
     */
    public static Class<? extends BridgeHandler> findHandler(String module) {
        if (module == null || module.length() == 0) {
            return null;
        }
        Class<? extends BridgeHandler> cls = handlers.get(module);
        if (cls != null) {
            return cls;
        }
        if (module.indexOf('.') >= 0) {
            cls = loadHandler(module);
        } else {
            for (String pkg : HANDLER_PACKAGES) {
                cls = loadHandler(pkg + module);
                if (cls != null) {
                    break;
                }
            }
        }
        if (cls != null) {
            handlers.put(module, cls);
        }
        return cls;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends BridgeHandler> loadHandler(String className) {
        try {
            Class<?> cls = Class.forName(className);
            if (BridgeHandler.class.isAssignableFrom(cls)) {
                return (Class<? extends BridgeHandler>) cls;
            }
        } catch (ClassNotFoundException | LinkageError e) {
            // not a module
        }
        return null;
    }

    /**
     * The module's public static method named {@code method} that takes (Context, Map,
     * DYBridgeCallback), or null.
     */
    public static Method findMethod(Class<?> cls, String method) {
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(method) || !Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            if (types.length == 3 && types[0].isAssignableFrom(Context.class)
                    && types[1].isAssignableFrom(Map.class)
                    && types[2].isAssignableFrom(DYBridgeCallback.class)) {
                return m;
            }
        }
        return null;
    }

    public Object handleBridgeMessage(final Context context, final String module, final String method, final Map params, DYBridgeCallback callback) {
        MasterLog.logDebugWithTag(TAG, getBridgeType() + " -> " + module + "." + method + " " + params);
        final DYBridgeCallback cb = (callback != null && DebugLogImpl.isEnabled())
                ? new DebugBridgeCallback(module, method, getBridgeType(), callback) : callback;
        if (DebugLogImpl.isEnabled()) {
            DebugLogImpl.addBridgeLog(module, method, params, getBridgeType(), null);
        }
        Class<? extends BridgeHandler> cls = module == null ? null : msgHandler.handlers.get(module);
        if (cls == null) {
            cls = findHandler(module);
        }
        if (cls == null) {
            if (cb != null) {
                cb.onError(DYBridgeCallback.ERROR_NOT_FOUND, "module not found: " + module);
            }
            return null;
        }
        final Method target = method == null ? null : findMethod(cls, method);
        if (target == null) {
            if (cb != null) {
                cb.onError(DYBridgeCallback.ERROR_NOT_FOUND, "method not found: " + module + "." + method);
            }
            return null;
        }
        if (target.getReturnType() == Void.TYPE && Looper.myLooper() != Looper.getMainLooper()) {
            // Asynchronous calls answer through the callback, so they run where the UI lives.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    invoke(target, context, module, method, params, cb);
                }
            });
            return null;
        }
        return invoke(target, context, module, method, params, cb);
    }

    private static Object invoke(Method target, Context context, String module, String method, Map params, DYBridgeCallback cb) {
        try {
            return target.invoke(null, context, params, cb);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() == null ? e : e.getCause();
            if (DYEnvConfig.isDebug) {
                cause.printStackTrace();
            }
            MasterLog.logErrorWithTag(TAG, module + "." + method + " failed: " + cause);
            if (cb != null) {
                cb.onError(DYBridgeCallback.ERROR_UNKNOWN, String.valueOf(cause.getMessage()));
            }
        } catch (Exception e) {
            MasterLog.logErrorWithTag(TAG, module + "." + method + " failed: " + e);
            if (cb != null) {
                cb.onError(DYBridgeCallback.ERROR_UNKNOWN, String.valueOf(e.getMessage()));
            }
        }
        return null;
    }

    /**
     * Registry of the modules of one bridge, keyed by the module's simple class name.
     */
    public static class MsgHandler {
        public final Map<String, Class<? extends BridgeHandler>> handlers = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        public void registerHandler(Class cls) {
            if (cls != null && BridgeHandler.class.isAssignableFrom(cls)) {
                handlers.put(cls.getSimpleName(), (Class<? extends BridgeHandler>) cls);
            }
        }

        public void unregisterHandler(Class cls) {
            if (cls != null) {
                handlers.remove(cls.getSimpleName());
            }
        }
    }
}
