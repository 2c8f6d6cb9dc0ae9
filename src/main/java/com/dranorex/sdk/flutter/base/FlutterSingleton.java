/*
 * Keeps one app-wide holder for a single Flutter engine, the activity Flutter code should use, and
 * a container manager. init stores the config. Depending on the start mode, it either builds the
 * engine at once or leaves it to the activity-created callback it registers on the application.
 * getEngine creates the engine only once: it sets the initial route, runs the default Dart entry
 * point, registers the bridge plugin with a registrar that reads this class's state, and then
 * tells the config's listener. destroyEngine drops the engine, so the next getEngine builds a new
 * one and runs the same steps again.
 */
package com.dranorex.sdk.flutter.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dranorex.sdk.flutter.base.interfaces.IContainerManager;
import com.orhanobut.logger.MasterLog;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

/**
 * The one Flutter engine of the app and its containers: init takes the config, the engine is
 * created at once or when the first activity is created (start mode), the bridge plugin is
 * registered on it and the config's listener hears onEngineCreated, where the channels get bound.
 */
public class FlutterSingleton {

    public static final String TAG = "DY_Flutter";

    /**
     * Created lazily under the class lock by instance(). getInstance is only another name for it.
     */
    private static FlutterSingleton sInstance;

    /** Source of the container ids ContainerRecord hands out. */
    public int uniqueIdCounter = 0;

    private FlutterConfig config;
    private FlutterEngine engine;
    /**
     * The activity that was most recently created or resumed. The plugin's registrar reads it at
     * call time, so plugin code sees whichever activity is current when it asks.
     */
    private Activity currentActivity;
    private final FlutterViewContainerManager containerManager = new FlutterViewContainerManager();

    public static synchronized FlutterSingleton instance() {
        if (sInstance == null) {
            sInstance = new FlutterSingleton();
        }
        return sInstance;
    }

    public static FlutterSingleton getInstance() {
        return instance();
    }

    public interface EngineLifecycleListener {
        void onEngineCreated();

        void onEngineDestroyed();
    }

    public void init(FlutterConfig config) {
        // The config is stored before the null check, so init(null) clears an earlier config, and
        // later engines then get no application context, no route and no listener.
        this.config = config;
        if (config == null) {
            return;
        }
        // The start mode is read only from a ConfigBuilder-made config. Any other FlutterConfig
        // gets the default start mode, which is creation on the first activity.
        int startMode = config instanceof ConfigBuilder.BuiltConfig ? ((ConfigBuilder.BuiltConfig) config).startMode : ConfigBuilder.DEFAULT_START_MODE;
        if (startMode == ConfigBuilder.IMMEDIATELY) {
            getEngine();
        }
        Application application = config.getApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Each created activity becomes current, and getEngine runs on every creation.
                    // It builds the engine only while none exists, so later activities just reuse
                    // it.
                    currentActivity = activity;
                    // ANY_ACTIVITY_CREATED: the engine starts with the first activity.
                    getEngine();
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    currentActivity = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // The field is cleared only if the destroyed activity is the stored one, so
                    // destroying an older activity does not remove a newer current one.
                    if (currentActivity == activity) {
                        currentActivity = null;
                    }
                }
            });
        }
    }

    public FlutterConfig getConfig() {
        return config;
    }

    /**
     * The engine, created on first use: initial route from the config, default entry point,
     * bridge plugin registered, then the config's listener is told.
     */
    public synchronized FlutterEngine getEngine() {
        // Synchronized, so callers on different threads end up with one engine. The listener runs
        // while the lock is held, so if it calls getEngine it gets the engine just built instead
        // of a second one.
        if (engine == null) {
            Context context = config == null ? null : config.getApplication();
            engine = new FlutterEngine(context);
            if (config != null && config.getInitialRoute() != null) {
                // The route is set before the entry point runs, so the Dart side starts on that
                // route.
                engine.getNavigationChannel().setInitialRoute(config.getInitialRoute());
            }
            engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
            // The registrar's messenger uses this local copy, so it keeps answering with this
            // engine's executor even after the field is cleared.
            final FlutterEngine created = engine;
            DYFlutterPlugin.register(new PluginRegistry.Registrar() {
                @Override
                public Activity activity() {
                    return currentActivity;
                }

                @Override
                public Context context() {
                    return config == null ? null : config.getApplication();
                }

                @Override
                public BinaryMessenger messenger() {
                    return created.getDartExecutor();
                }
            });
            MasterLog.logInfoWithTag(TAG, "engine created");
            if (config != null && config.engineLifecycleListener != null) {
                config.engineLifecycleListener.onEngineCreated();
            }
        }
        return engine;
    }

    public synchronized void destroyEngine() {
        if (engine == null) {
            return;
        }
        // The field is cleared before the listener is told, so a listener that calls getEngine
        // gets a fresh engine.
        engine.destroy();
        engine = null;
        if (config != null && config.engineLifecycleListener != null) {
            config.engineLifecycleListener.onEngineDestroyed();
        }
    }

    public IContainerManager getContainerManager() {
        return containerManager;
    }

    /**
     * Makes sure the engine, and with it the plugin registration, exists before the plugin
     * instance is read.
     */
    public DYFlutterPlugin getPlugin() {
        // The plugin is registered when the engine is created.
        getEngine();
        return DYFlutterPlugin.getInstance();
    }

    public Activity currentActivity() {
        return currentActivity;
    }

    /**
     * Builds the FlutterConfig FlutterConfigInit passes to init.
     */
    public static class ConfigBuilder {
        /** Engine created in init. */
        public static final int IMMEDIATELY = 0;
        /** Engine created when the first activity is created. */
        public static final int ANY_ACTIVITY_CREATED = 1;
        public static final int DEFAULT_START_MODE = ANY_ACTIVITY_CREATED;
        public static final String DEFAULT_ENGINE_ID = "dy_flutter_engine";

        /**
         * Defaults: texture rendering, creation on the first activity, route "/", the default
         * engine id, cache size 0 and no listener.
         */
        private final Application application;
        private boolean debug = false;
        private RenderMode renderMode = RenderMode.texture;
        private int startMode = DEFAULT_START_MODE;
        private String initialRoute = "/";
        private String engineId = DEFAULT_ENGINE_ID;
        private int cacheSize = 0;
        private EngineLifecycleListener lifecycleListener;

        public ConfigBuilder(Application application) {
            this.application = application;
        }

        public ConfigBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ConfigBuilder renderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public ConfigBuilder startMode(int startMode) {
            this.startMode = startMode;
            return this;
        }

        public ConfigBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public ConfigBuilder engineId(String engineId) {
            this.engineId = engineId;
            return this;
        }

        public ConfigBuilder cacheSize(int cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public ConfigBuilder lifecycleListener(EngineLifecycleListener listener) {
            this.lifecycleListener = listener;
            return this;
        }

        public FlutterConfig build() {
            // The values are copied into immutable fields at this point, so later builder calls do
            // not change a config that has already been built. The listener is set on the config
            // separately, as a field of FlutterConfig.
            BuiltConfig config = new BuiltConfig(application, debug, renderMode, startMode, initialRoute, engineId, cacheSize);
            config.engineLifecycleListener = lifecycleListener;
            return config;
        }

        static class BuiltConfig extends FlutterConfig {
            final Application application;
            final boolean debug;
            final RenderMode renderMode;
            final int startMode;
            final String initialRoute;
            final String engineId;
            final int cacheSize;

            BuiltConfig(Application application, boolean debug, RenderMode renderMode, int startMode, String initialRoute, String engineId, int cacheSize) {
                this.application = application;
                this.debug = debug;
                this.renderMode = renderMode;
                this.startMode = startMode;
                this.initialRoute = initialRoute;
                this.engineId = engineId;
                this.cacheSize = cacheSize;
            }

            @Override
            public Application getApplication() {
                return application;
            }

            @Override
            public boolean isDebug() {
                return debug;
            }

            @Override
            public String getEngineId() {
                return engineId;
            }

            @Override
            public RenderMode getRenderMode() {
                return renderMode;
            }

            @Override
            public int getCacheSize() {
                return cacheSize;
            }

            @Override
            public String getInitialRoute() {
                return initialRoute;
            }
        }
    }
}
