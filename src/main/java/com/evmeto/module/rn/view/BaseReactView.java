/*
 * Root view for a React Native screen with gesture-handler support that times the screen's load
 * for PerformanceMonitor. startTime is taken when the view is created. startReactApplication
 * settles screenName and reports that start time, every onLayout reports a layout timestamp, and
 * unmountReactApplication reports the finish time under the same name. Each override first calls
 * PatchProxy and returns at once when the result's isSupport is set.
 */
package com.evmeto.module.rn.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.rn.performance.PerformanceMonitor;
import com.facebook.react.ReactInstanceManager;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import javax.annotation.Nullable;

public class BaseReactView extends RNGestureHandlerEnabledRootView {


    public BaseReactView(Context context) {
        this(context, null);
    }


    public BaseReactView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleAttr is accepted but not passed on, so all three constructors end in the same
     * two-argument super call.
     */
    public BaseReactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    @Override
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, @Nullable Bundle initialProperties) {
        if (PatchProxy.proxy(new Object[]{reactInstanceManager, moduleName, initialProperties}, this, patchRedirect, false, 3611,
                new Class[]{ReactInstanceManager.class, String.class, Bundle.class}, void.class).isSupport) {
            return;
        }
        super.startReactApplication(reactInstanceManager, moduleName, initialProperties);
        // The module name is the fallback label. A non-null "screen" string in the initial
        // properties replaces it, e.g. module "Main" with screen "Detail" is reported as "Detail".
        screenName = moduleName;
        if (initialProperties != null && initialProperties.getString("screen") != null) {
            screenName = initialProperties.getString("screen");
        }
        // This passes the creation time of the view, not the time of this call.
        PerformanceMonitor.getInstance().setRoInTime(screenName, startTime);
    }

    @Override
    public void unmountReactApplication() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3614, new Class[0], void.class).isSupport) {
            return;
        }
        super.unmountReactApplication();
        PerformanceMonitor.getInstance().finishLoad(screenName, System.currentTimeMillis());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // the patch hook passes the boolean as a byte
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t),
                        new Integer(r), new Integer(b)}, this, patchRedirect, false, 3612,
                new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class).isSupport) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // This runs on every layout pass, so one screen gets repeated timestamps; before
        // startReactApplication, screenName is still null.
        PerformanceMonitor.getInstance().setViewLayoutTime(screenName, System.currentTimeMillis());
    }

    @Override
    public void onViewAdded(View child) {
        if (PatchProxy.proxy(new Object[]{child}, this, patchRedirect, false, 3613, new Class[]{View.class}, void.class).isSupport) {
            return;
        }
        super.onViewAdded(child);
    }

    public static PatchRedirect patchRedirect;
    public long startTime = System.currentTimeMillis();
    public String screenName;
    public static final String TAG_REACT_NATIVE_JS = "ReactNativeJS";
}
