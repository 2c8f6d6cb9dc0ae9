/*
 * Hosts the React Native runtime. It builds the ReactInstanceManager with a fixed package list, a
 * Hermes or JavaScriptCore executor, and a base bundle read from disk or from assets, and it loads
 * further split bundles into the running context through BundleManager. The manager built here
 * calls back into onReactContextInitialized, which stores the context weakly, sets
 * reactContextReady and calls each ReactContextInitializedListener. Bundle loads go from
 * loadBundle onto the BundleManager queue, and the notify methods fan status out to the registered
 * BundleLoadListeners. A global ReactMarker listener also passes each finished bundle run to the
 * BundleManager. Most methods first call PatchProxy.proxy and, when it reports isSupport, return
 * its result instead of running their own body.
 */
package com.evmeto.module.rn.middles;

import android.app.Application;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.BV.LinearGradient.LinearGradientPackage;
import com.bolan9999.SpringScrollViewPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.log.CrashLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.rn.dot.RnDotUtil;
import com.evmeto.module.rn.gif.RCTGifImagePackage;
import com.evmeto.module.rn.helper.DYRnHelper;
import com.evmeto.module.rn.helper.JsEventHelper;
import com.evmeto.module.rn.native9patch.RCTImageCapInsetPackage;
import com.evmeto.module.rn.nativeviews.DYNativeViewPackage;
import com.evmeto.module.rn.update.BundleLoadListener;
import com.evmeto.module.rn.update.BundleManager;
import com.evmeto.module.rn.update.DYBundle;
import com.evmeto.module.rn.update.DYBundleInfo;
import com.evmeto.module.rn.update.LoadUtil;
import com.evmeto.module.rn.utils.LogUtil;
import com.evmeto.module.rn.utils.RnBuglyUtil;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.rn.CommonReactPackage;
import com.facebook.hermes.reactexecutor.HermesExecutorFactory;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.jscexecutor.JSCExecutorFactory;
import com.facebook.react.modules.systeminfo.AndroidInfoHelpers;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.velvovio.RNFixedScrollViewPackage;
import com.horcrux.svg.SvgPackage;
import com.imagepicker.ImagePickerPackage;
import com.opensource.svgaplayer.RCTSVGAPlayerPackage;
import com.orhanobut.logger.MasterLog;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.syanpicker.RNSyanImagePickerPackage;
import com.talvevan.DYReactTimePickerPackage;
import com.video.DYReactVideoPackage;
import com.wix.interactable.Interactable;
import com.zyu.ReactNativeWheelPickerPackage;

import dk.madslee.imageSequence.RCTImageSequencePackage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import tv.douyu.misc.helper.SpHelper;

public class DYReactHost extends ReactNativeHost implements ReactInstanceManager.ReactInstanceEventListener {
    public static PatchRedirect patchRedirect;
    public static final String logTag = "ReactNativeJS";
    public final Application application;
    /**
     * Created in the constructor with this host passed in, so BundleManager holds a reference to a
     * host that is still being constructed.
     */
    public BundleManager bundleManager;

    /**
     * Volatile so callers on other threads see the value set in onReactContextInitialized. clear()
     * sets it back to false.
     */
    public volatile boolean reactContextReady = false;

    /**
     * Listeners are only called from onReactContextInitialized, so one added after the context is
     * up is not called for that context; check isContextReady first.
     */
    public void addContextInitializedListener(ReactContextInitializedListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 3735, new Class[]{ReactContextInitializedListener.class}, Void.TYPE).isSupport) {
            return;
        }
        this.contextInitializedListeners.add(listener);
    }

    /**
     * Called from onReactContextInitialized after the weak context reference and reactContextReady
     * have been set.
     */
    public interface ReactContextInitializedListener {
        public static PatchRedirect patchRedirect = null;

        void onContextInitialized();
    }

    /**
     * Static accessor used by the anonymous marker listener and Runnables to reach bundleManager
     * through the outer instance.
     */
    public static BundleManager getBundleManager(DYReactHost dYReactHost) {
        return dYReactHost.bundleManager;
    }

    /**
     * The executor is chosen from useHermes, which the constructor sets to false, so it only takes
     * effect if set before the instance manager is first built. The JavaScriptCore path loads the
     * jscexecutor native library before creating the factory, which receives the app package name
     * and a readable device name.
     */
    private JavaScriptExecutorFactory createJsExecutorFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3719, new Class[0], JavaScriptExecutorFactory.class);
        if (result.isSupport) {
            return (JavaScriptExecutorFactory) result.result;
        }
        if (this.useHermes) {
            DYLog.info(logTag, "use Hermes");
            return new HermesExecutorFactory();
        }
        DYLog.info(logTag, "use JavaScriptCore");
        String packageName = this.application.getPackageName();
        String versionString = AndroidInfoHelpers.getFriendlyDeviceName();
        SoLoader.loadLibrary("jscexecutor");
        return new JSCExecutorFactory(packageName, versionString);
    }

    /**
     * Like the other field initializers, this runs after super(application) and before the
     * constructor body, even though it is declared later in the file.
     */
    public List<ReactContextInitializedListener> contextInitializedListeners = new ArrayList<>();

    /**
     * The packages list must exist before addDefaultPackages fills it. The ReactMarker listener is
     * added globally, once for each host constructed.
     */
    public DYReactHost(Application application) {
        super(application);
        this.useHermes = false;
        this.packages = new ArrayList();
        this.application = application;
        this.bundleManager = new BundleManager(this.application, this);
        addDefaultPackages();
        ReactMarker.addListener(new ReactMarker.MarkerListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void logMarker(ReactMarkerConstants reactMarkerConstants, @Nullable String tag, int instanceKey) {
                if (PatchProxy.proxy(new Object[]{reactMarkerConstants, tag, new Integer(instanceKey)}, this, patchRedirect, false, 3803, new Class[]{ReactMarkerConstants.class, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // Only the end of a JS bundle run is handled. The marker tag is parsed as a
                // bundle, and tags that do not parse to a bundle are only logged.
                if (reactMarkerConstants == ReactMarkerConstants.RUN_JS_BUNDLE_END) {
                    MasterLog.d(logTag, "RUN_JS_BUNDLE_END:" + tag);
                    final DYBundle bundle = LoadUtil.parseBundle(tag);
                    if (bundle != null) {
                        RnDotUtil.logLoad(1, 0, DYReactHost.getBundleManager(DYReactHost.this).getDotId(bundle));
                        // onLoadSucceeded is posted to the BundleManager queue instead of being
                        // called on the marker's thread, so it runs on the same queue as the loads
                        // submitted by loadBundle.
                        DYReactHost.getBundleManager(DYReactHost.this).runOnQueue(new Runnable() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3460, new Class[0], Void.TYPE).isSupport) {
                                    return;
                                }
                                DYReactHost.getBundleManager(DYReactHost.this).onLoadSucceeded(bundle);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Read by createJsExecutorFactory when the instance manager is built; false unless changed
     * after construction.
     */
    public boolean useHermes;
    /**
     * Read once per build in createReactInstanceManager, so packages added after the manager
     * exists do not reach it.
     */
    public List<ReactPackage> packages;

    private void addDefaultPackages() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3714, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The array order is the order in which the packages are later handed to the builder.
        this.packages.addAll(Arrays.asList(new ReactPackage[]{new CommonReactPackage(), new MainReactPackage(), new DYNativeViewPackage(), new ImagePickerPackage(), new RNSyanImagePickerPackage(), new ReactNativeWheelPickerPackage(), new LinearGradientPackage(), new RCTSVGAPlayerPackage(), new SpringScrollViewPackage(), new RCTImageSequencePackage(), new NetInfoPackage(), new AsyncStoragePackage(), new RNCWebViewPackage(), new RCTGifImagePackage(), new ReactVideoPackage(), new DYReactVideoPackage(), new Interactable(), new RNFixedScrollViewPackage(), new SvgPackage(), new DYReactTimePickerPackage(), new RCTImageCapInsetPackage(), new RNGestureHandlerPackage()}));
    }

    @UiThread
    public void startReactContextIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3731, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Starts only when no instance manager exists yet, or when the existing one has not begun
        // creating its first context. getReactInstanceManager in startReactContext creates the
        // manager on first use.
        if (!super.hasInstance() || !getReactInstanceManager().hasStartedCreatingInitialContext()) {
            startReactContext();
        }
    }

    @UiThread
    public void startReactContext() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3732, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Guarded so that background creation is requested at most once per manager.
        if (!getReactInstanceManager().hasStartedCreatingInitialContext()) {
            getReactInstanceManager().createReactContextInBackground();
        }
    }

    @Override
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3716, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The flag and the reference are reset before super.clear(), so isContextReady and
        // getReactContext stop reporting the old context.
        this.reactContextReady = false;
        this.reactContextRef = null;
        super.clear();
    }

    @Override
    public ReactInstanceManager createReactInstanceManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3720, new Class[0], ReactInstanceManager.class);
        if (result.isSupport) {
            return (ReactInstanceManager) result.result;
        }
        // The builder, held in javaScriptExecutorFactory, starts in BEFORE_CREATE with this host's
        // module path, developer-support flag, red box handler, UI implementation provider and
        // executor.
        ReactInstanceManagerBuilder javaScriptExecutorFactory = ReactInstanceManager.builder().setApplication(this.application).setJSMainModulePath(getJSMainModuleName()).setUseDeveloperSupport(getUseDeveloperSupport()).setRedBoxHandler(getRedBoxHandler()).setUIImplementationProvider(getUIImplementationProvider()).setJavaScriptExecutorFactory(createJsExecutorFactory()).setInitialLifecycleState(LifecycleState.BEFORE_CREATE);
        for (ReactPackage addPackage : getPackages()) {
            javaScriptExecutorFactory.addPackage(addPackage);
        }
        String jSBundleFile = getJSBundleFile();
        File file = new File(jSBundleFile);
        // The base bundle file at the BundleManager path for TRIBE_BASE is used when it exists.
        // Otherwise the missing file is logged and recorded through RnDotUtil, and the asset named
        // by getBundleAssetName is used instead; Assertions.assertNotNull fails if that name is
        // null.
        if (file.exists()) {
            javaScriptExecutorFactory.setJSBundleLoader(JSBundleLoader.createFileLoader(jSBundleFile));
        } else {
            LogUtil.logInfo(true, logTag, "分包文件不存在:" + jSBundleFile);
            DYBundle parseBundle = LoadUtil.parseBundle(file.getName());
            if (parseBundle != null) {
                RnDotUtil.logLoad(0, 2002, this.bundleManager.getDotId(parseBundle));
            }
            javaScriptExecutorFactory.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
        }
        // Native module exceptions handled through the builder are reported with RnBuglyUtil.
        // onReactContextInitialized later sets a separate handler on the context itself.
        javaScriptExecutorFactory.setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
            public static PatchRedirect patchRedirect;

            @Override
            public void handleException(Exception exc) {
                if (PatchProxy.proxy(new Object[]{exc}, this, patchRedirect, false, 3841, new Class[]{Exception.class}, Void.TYPE).isSupport) {
                    return;
                }
                RnBuglyUtil.reportNativeException(exc.getMessage(), exc);
            }
        });
        ReactInstanceManager build = javaScriptExecutorFactory.build();
        // Registering this host is what makes onReactContextInitialized run when the context comes
        // up.
        build.addReactInstanceEventListener(this);
        return build;
    }

    public String getBundleDirectory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3712, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return this.bundleManager.getLoadedVersions();
    }

    public DYBundle findBundle(String componentName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{componentName}, this, patchRedirect, false, 3723, new Class[]{String.class}, DYBundle.class);
        if (result.isSupport) {
            return (DYBundle) result.result;
        }
        return this.bundleManager.getBundleByName(componentName);
    }

    public List<DYBundleInfo> getBundleInfoList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3725, new Class[0], List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        return this.bundleManager.getBundleInfos();
    }

    @Override
    public String getBundleAssetName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3718, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Asset name used as the fallback by createReactInstanceManager when the base bundle file
        // is missing.
        return this.bundleManager.getBaseBundleName();
    }

    @Override
    public String getJSBundleFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3717, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Disk path of the base bundle; createReactInstanceManager checks that the file exists
        // before loading from it.
        return this.bundleManager.getBundlePath(DYBundle.TRIBE_BASE);
    }

    @Override
    public String getJSMainModuleName() {
        // Module path handed to the builder, which the dev server uses when developer support is
        // on.
        return "index";
    }

    @Override
    public List<ReactPackage> getPackages() {
        return this.packages;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3710, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        } else if (DYEnvConfig.isDebug) {
            return new SpHelper("DebugSp").getBoolean("debug_rn_switch", false);
        } else {
            return false;
        }
    }

    public String getBundleRootPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3711, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return this.bundleManager.getDebugInfo();
    }

    @Override
    public boolean hasInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3715, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only delegates to the base class, so the result is whether an instance manager has been
        // created yet.
        return super.hasInstance();
    }

    /**
     * Held weakly, so this reference alone does not keep the context alive, and get() can yield
     * null once the context is collected.
     */
    public WeakReference<ReactContext> reactContextRef;
    /**
     * Guards bundleLoadListeners in loadBundle, in both notify methods and in
     * removeBundleLoadListener.
     */
    public final Object listenerLock = new Object();
    public List<BundleLoadListener> bundleLoadListeners = new ArrayList<>();

    public ReactContext getReactContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3733, new Class[0], ReactContext.class);
        if (result.isSupport) {
            return (ReactContext) result.result;
        } else if (this.reactContextRef != null) {
            return this.reactContextRef.get();
        } else {
            return null;
        }
    }

    /**
     * The running React context, null before it is initialized (same as getReactContext).
     */
    public ReactContext getCurrentReactContext() {
        return getReactContext();
    }

    /**
     * Loaded bundle versions, e.g. "modA:12-modB:7" (same as getBundleDirectory).
     */
    public String getBundleInfo() {
        return getBundleDirectory();
    }

    /**
     * The bundle a page (screen) name belongs to (same as findBundle).
     */
    public DYBundle getBundle(String screen) {
        return findBundle(screen);
    }

    /**
     * Whether the bundle is loaded and its pages can open now (same as prepareBundle).
     */
    public boolean isBundleReady(DYBundle dYBundle) {
        return prepareBundle(dYBundle);
    }

    /**
     * The JS module name registered for a page (same as resolveBundlePath).
     */
    public String getModuleName(String screen) {
        return resolveBundlePath(screen);
    }

    public String resolveBundlePath(String route) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{route}, this, patchRedirect, false, 3724, new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return this.bundleManager.getBundleRoute(route);
    }

    public boolean isBundleAvailable(DYBundle dYBundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dYBundle}, this, patchRedirect, false, 3721, new Class[]{DYBundle.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        } else if (getUseDeveloperSupport()) {
            return true;
        } else {
            return this.bundleManager.isBundleDownloaded(dYBundle);
        }
    }

    public boolean prepareBundle(DYBundle dYBundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dYBundle}, this, patchRedirect, false, 3722, new Class[]{DYBundle.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        } else if (getUseDeveloperSupport()) {
            DYRnHelper.initSoLoader(this.application);
            return true;
        } else {
            return this.bundleManager.isBundleLoaded(dYBundle);
        }
    }

    public boolean isContextReady() {
        return this.reactContextReady;
    }

    @Override
    public void onReactContextInitialized(ReactContext reactContext) {
        if (PatchProxy.proxy(new Object[]{reactContext}, this, patchRedirect, false, 3734, new Class[]{ReactContext.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.v(logTag, "onReactContextInitialized");
        // This handler, set on the context, logs the exception and writes its message to CrashLog.
        // It is separate from the RnBuglyUtil handler set on the builder.
        reactContext.setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
            public static PatchRedirect patchRedirect;

            @Override
            public void handleException(Exception exc) {
                if (PatchProxy.proxy(new Object[]{exc}, this, patchRedirect, false, 3688, new Class[]{Exception.class}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.logThrowableWithTag(logTag, exc);
                CrashLog.log(exc.getMessage());
            }
        });
        // The reference and the flag are set before the listeners run, so a listener can already
        // call getReactContext and isContextReady.
        this.reactContextRef = new WeakReference<>(reactContext);
        this.reactContextReady = true;
        JsEventHelper.isReactContextReady(DYHostAPI.currentHost);
        for (ReactContextInitializedListener onContextInitialized : this.contextInitializedListeners) {
            onContextInitialized.onContextInitialized();
        }
    }

    public void loadBundleScript(DYBundle dYBundle) {
        if (PatchProxy.proxy(new Object[]{dYBundle}, this, patchRedirect, false, 3730, new Class[]{DYBundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // Runs a split bundle's file in the already running context. The path serves as both file
        // name and source URL, and false asks for the script to load asynchronously.
        String bundlePath = this.bundleManager.getBundlePath(dYBundle);
        // Without a context the request is only logged and the bundle is not loaded.
        if (getReactContext() == null) {
            LogUtil.logDebug(true, logTag, "ReactContext is null");
        } else {
            ((CatalystInstanceImpl) getReactContext().getCatalystInstance()).loadScriptFromFile(bundlePath, bundlePath, false);
        }
    }

    @UiThread
    public void notifyBundleLoadProgress(@NotNull DYBundle bundle, int status) {
        if (PatchProxy.proxy(new Object[]{bundle, new Integer(status)}, this, patchRedirect, false, 3729, new Class[]{DYBundle.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        synchronized (this.listenerLock) {
            // Iterates a copy, so a listener that calls removeBundleLoadListener or loadBundle
            // from its callback (same thread, reentrant lock) does not break the loop with a
            // ConcurrentModificationException.
            Iterator it = new ArrayList(this.bundleLoadListeners).iterator();
            while (it.hasNext()) {
                ((BundleLoadListener) it.next()).onPackageStatus(bundle, status);
            }
        }
    }

    @UiThread
    public void notifyBundleLoaded(@NotNull DYBundle dYBundle) {
        if (PatchProxy.proxy(new Object[]{dYBundle}, this, patchRedirect, false, 3728, new Class[]{DYBundle.class}, Void.TYPE).isSupport) {
            return;
        }
        synchronized (this.listenerLock) {
            // Uses the same copy-then-iterate approach as notifyBundleLoadProgress. Listeners stay
            // registered after this event until they are removed.
            Iterator it = new ArrayList(this.bundleLoadListeners).iterator();
            while (it.hasNext()) {
                ((BundleLoadListener) it.next()).onBundleEvent(dYBundle);
            }
        }
    }

    /**
     * Must run before the instance manager is built, because packages is only read at build time.
     */
    public void addPackages(List<ReactPackage> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 3713, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        this.packages.addAll(list);
    }

    /**
     * Takes listenerLock, the same lock the notify methods hold while calling listeners.
     */
    public void removeBundleLoadListener(@NotNull BundleLoadListener bundleLoadListener) {
        if (PatchProxy.proxy(new Object[]{bundleLoadListener}, this, patchRedirect, false, 3727, new Class[]{BundleLoadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        synchronized (this.listenerLock) {
            this.bundleLoadListeners.remove(bundleLoadListener);
        }
    }

    public void removeContextInitializedListener(ReactContextInitializedListener reactContextInitializedListener) {
        if (PatchProxy.proxy(new Object[]{reactContextInitializedListener}, this, patchRedirect, false, 3736, new Class[]{ReactContextInitializedListener.class}, Void.TYPE).isSupport) {
            return;
        }
        this.contextInitializedListeners.remove(reactContextInitializedListener);
    }

    public void loadBundle(final DYBundle bundle, final BundleLoadListener bundleLoadListener) {
        if (PatchProxy.proxy(new Object[]{bundle, bundleLoadListener}, this, patchRedirect, false, 3726, new Class[]{DYBundle.class, BundleLoadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // The load list holds the one bundle, or stays empty when bundle is null.
        final ArrayList bundles = new ArrayList();
        if (bundle != null) {
            bundles.add(bundle);
            synchronized (this.listenerLock) {
                // A listener is registered only once, even across repeated loadBundle calls, and
                // it stays registered after the load until removeBundleLoadListener is called.
                if (bundleLoadListener != null && !this.bundleLoadListeners.contains(bundleLoadListener)) {
                    this.bundleLoadListeners.add(bundleLoadListener);
                }
            }
        } else {
            // A null bundle is reported to the listener with status 1 at once and logged with the
            // caller's stack trace; the listener is not registered in this case.
            if (bundleLoadListener != null) {
                bundleLoadListener.onStatusChanged(1);
            }
            DYLog.info(logTag, "bundle is null:" + Log.getStackTraceString(new RuntimeException()));
        }
        // The load itself always runs later on the BundleManager queue, even for a null bundle, in
        // which case the list passed is empty.
        this.bundleManager.runOnQueue(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3861, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                DYReactHost.getBundleManager(DYReactHost.this).loadBundlesOnDemand(bundles);
            }
        });
    }
}
