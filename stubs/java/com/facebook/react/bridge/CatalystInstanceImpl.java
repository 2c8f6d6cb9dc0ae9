// Stand-in for React Native (com.facebook.react.bridge.CatalystInstanceImpl), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.bridge;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps native modules by name in registration order and runs no JS: loading a script only records
 * its path and logs the bundle markers, and each JS module proxy records its calls instead of
 * sending them to a JS engine.
 */
public class CatalystInstanceImpl implements CatalystInstance {
    private final ReactApplicationContext reactContext;
    private final JSBundleLoader bundleLoader;
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final Map<Class<?>, Object> jsModules = new HashMap<>();
    private final List<JSCall> jsCalls = Collections.synchronizedList(new ArrayList<JSCall>());
    private final List<String> loadedScripts = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean destroyed;

    public CatalystInstanceImpl(ReactApplicationContext reactContext, List<NativeModule> modules, JSBundleLoader bundleLoader) {
        this.reactContext = reactContext;
        this.bundleLoader = bundleLoader;
        for (NativeModule module : modules) {
            // A second module with a taken name that does not allow overriding is dropped silently
            // here; React Native's registry builder throws IllegalStateException instead.
            NativeModule existing = nativeModules.get(module.getName());
            // A later module of the same name replaces the earlier one only when it says so.
            if (existing == null || module.canOverrideExistingModule()) {
                nativeModules.put(module.getName(), module);
            }
        }
    }

    /**
     * Runs the instance's main bundle: with no JS engine this records the script and reports its
     * start and end markers.
     */
    public void runJSBundle() {
        if (bundleLoader != null) {
            String sourceUrl = bundleLoader.getSourceUrl();
            loadScriptFromFile(sourceUrl, sourceUrl, false);
        }
    }

    /**
     * Records the script and reports RUN_JS_BUNDLE_START/END; the markers carry the script's
     * name from its last slash on (e.g. "/base.bundle").
     */
    public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        loadedScripts.add(fileName);
        String tag = sourceURL == null ? null : sourceURL.substring(Math.max(0, sourceURL.lastIndexOf('/')));
        ReactMarker.logMarker(ReactMarkerConstants.RUN_JS_BUNDLE_START, tag);
        ReactMarker.logMarker(ReactMarkerConstants.RUN_JS_BUNDLE_END, tag);
    }

    /**
     * File paths of the scripts run so far, oldest first.
     */
    public List<String> getLoadedScripts() {
        return new ArrayList<>(loadedScripts);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        Object module = jsModules.get(jsInterface);
        if (module == null) {
            module = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class[]{jsInterface}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getDeclaringClass() == Object.class) {
                        if ("equals".equals(method.getName())) {
                            return proxy == args[0];
                        } else if ("hashCode".equals(method.getName())) {
                            return System.identityHashCode(proxy);
                        }
                        return jsInterface.getName() + " JS module";
                    }
                    // The call is only stored in jsCalls and null returned; React Native passes it
                    // on to the JS engine.
                    jsCalls.add(new JSCall(jsInterface, method.getName(), args == null ? new Object[0] : args));
                    return null;
                }
            });
            jsModules.put(jsInterface, module);
        }
        return (T) module;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : nativeModules.values()) {
            if (nativeModuleInterface.isInstance(module)) {
                return (T) module;
            }
        }
        return null;
    }

    @Override
    public NativeModule getNativeModule(String moduleName) {
        return nativeModules.get(moduleName);
    }

    @Override
    public Collection<NativeModule> getNativeModules() {
        return new ArrayList<>(nativeModules.values());
    }

    @Override
    public List<JSCall> getJSCalls() {
        synchronized (jsCalls) {
            return new ArrayList<>(jsCalls);
        }
    }

    @Override
    public Object callNativeModule(String moduleName, String methodName, Object... args) {
        NativeModule module = nativeModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterTypes().length == args.length) {
                if (module instanceof BaseJavaModule && !((BaseJavaModule) module).hasPermission(method, args)) {
                    return null;
                }
                try {
                    return method.invoke(module, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    reactContext.handleException(cause instanceof Exception ? (Exception) cause : new RuntimeException(cause));
                    return null;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName + " taking " + args.length + " arguments");
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        for (NativeModule module : nativeModules.values()) {
            module.onCatalystInstanceDestroy();
        }
    }
}
