// Stand-in for React Native (com.facebook.react.uimanager.ThemedReactContext), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

/**
 * The context native views are created with: the activity's context for theming, the
 * application React context for the bridge.
 */
public class ThemedReactContext extends ReactContext {
    private final ReactApplicationContext reactApplicationContext;

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
        this.reactApplicationContext = reactApplicationContext;
        if (reactApplicationContext.hasActiveCatalystInstance()) {
            initializeWithInstance(reactApplicationContext.getCatalystInstance());
        }
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return reactApplicationContext.getJSModule(jsInterface);
    }

    @Override
    public CatalystInstance getCatalystInstance() {
        return reactApplicationContext.getCatalystInstance();
    }

    @Override
    public Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }

    public ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }
}
