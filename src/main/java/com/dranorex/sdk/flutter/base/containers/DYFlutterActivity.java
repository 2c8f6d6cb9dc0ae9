/*
 * Hosts one page per activity. NewEngineIntentBuilder packs the route, background mode and a copy
 * of the params into the intent, and onCreate reads the route and params back. onCreate then
 * pushes the route on the shared engine's navigation channel, shows it in a FlutterSplashView and
 * obtains its IOperateSync from the container manager. Later lifecycle callbacks forward to that
 * syncer, and onDestroy pops the route that onCreate pushed. finishWithResult hands the result map
 * back to the caller as RESULT_OK.
 */
package com.dranorex.sdk.flutter.base.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dranorex.sdk.flutter.base.FlutterSingleton;
import com.dranorex.sdk.flutter.base.interfaces.IFlutterViewContainer;
import com.dranorex.sdk.flutter.base.interfaces.IOperateSync;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that hosts one Flutter page: opened with a route and parameters (NewEngineIntentBuilder),
 * it shows the page in a FlutterSplashView on the shared engine and reports its lifecycle to its
 * ContainerRecord, which tells the Dart side (PageLifecycle create/destroy). finishWithResult
 * closes it with a result for the caller.
 */
public class DYFlutterActivity extends Activity implements IFlutterViewContainer {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_BACKGROUND_MODE = "background_mode";
    /**
     * Alias of FLUTTER_RESULT_KEY; finishWithResult stores the result map under this extra, so
     * callers read it with the same key.
     */
    public static final String RESULT_KEY = FLUTTER_RESULT_KEY;

    public enum BackgroundMode {
        opaque, transparent
    }

    public static class NewEngineIntentBuilder {
        private final Class<? extends DYFlutterActivity> activityClass;
        /**
         * Defaults to the empty string, so the url extra is only null when route(null) is called.
         */
        private String route = "";
        private Map params;
        private BackgroundMode backgroundMode = BackgroundMode.opaque;

        public NewEngineIntentBuilder(Class<? extends DYFlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder route(String route) {
            this.route = route;
            return this;
        }

        public NewEngineIntentBuilder params(Map params) {
            this.params = params;
            return this;
        }

        public NewEngineIntentBuilder backgroundMode(BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, activityClass);
            intent.putExtra(EXTRA_URL, route);
            intent.putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name());
            // Copies into a new HashMap, which is Serializable as putExtra needs, so later changes
            // to the caller's map do not reach the intent. A null map becomes an empty one.
            intent.putExtra(EXTRA_PARAMS, params == null ? new HashMap() : new HashMap(params));
            return intent;
        }
    }

    private String route;
    private Map params;
    private Map<String, Object> result;
    private FlutterSplashView splashView;
    private IOperateSync syncer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing intent or extra becomes the empty string, so the pushed route and the
        // container name are never null.
        route = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (route == null) {
            route = "";
        }
        Serializable extra = intent == null ? null : intent.getSerializableExtra(EXTRA_PARAMS);
        // Any extra that is not a Map, including none, becomes an empty map.
        params = extra instanceof Map ? (Map) extra : new HashMap();
        // One route is pushed per created activity and popped once in onDestroy, so the engine's
        // route stack follows the open containers.
        FlutterSingleton.getInstance().getEngine().getNavigationChannel().pushRoute(route);
        splashView = new FlutterSplashView(this);
        splashView.displayFlutterPage(route, params);
        setContentView(splashView);
        // The syncer exists only once onCreate reaches this point. The memory callbacks check it
        // for null, while the other callbacks assume onCreate has run.
        syncer = FlutterSingleton.getInstance().getContainerManager().getOperateSync(this);
        syncer.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        syncer.onResume();
    }

    @Override
    public void onPause() {
        // The record is told about pause (and, below, destroy) before the platform callback runs.
        syncer.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        syncer.onDestroy();
        // Pops after the record has handled onDestroy, mirroring the push in onCreate.
        FlutterSingleton.getInstance().getEngine().getNavigationChannel().popRoute();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The syncer hears about back first, then super.onBackPressed finishes the activity.
        syncer.onBackPressed();
        // No Dart navigator here to pop the page: back closes the container.
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        syncer.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        syncer.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (syncer != null) {
            syncer.onTrimMemory(level);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (syncer != null) {
            syncer.onLowMemory();
        }
    }

    /** The route this container was opened with. */
    public String getPath() {
        return route;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getContainerName() {
        // The container name is the route, so the manager's findContainer matches activities by
        // route.
        return route;
    }

    @Override
    public Map getContainerParams() {
        return params;
    }

    @Override
    public Map<String, Object> getResult() {
        return result;
    }

    @Override
    public void setResult(Map<String, Object> result) {
        // Only stores the map; it is separate from Activity.setResult(int, Intent), which
        // finishWithResult uses.
        this.result = result;
    }

    @Override
    public FlutterSplashView getSplashView() {
        return splashView;
    }

    @Override
    public void finishWithResult(Map result) {
        Intent intent = new Intent();
        if (result != null) {
            // The result is copied into a HashMap. A null result still returns RESULT_OK, with an
            // intent that has no extra.
            intent.putExtra(RESULT_KEY, new HashMap(result));
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
