/*
 * A view that shows a React module using the shared host from DYReactApplication. launchWithBundle
 * unwraps the view's context to its Activity and registers that activity's name so the lifecycle
 * callbacks forward its later events. It then resumes the host for that activity, resolves the
 * module's bundle path and starts the React application with the given props. detachFromParent
 * unmounts the application and takes the view out of its parent.
 */
package com.evmeto.module.rn;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.dylog.log.CrashLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.rn.middles.DYReactHost;
import com.evmeto.module.rn.view.BaseReactView;

public class DYReactView extends BaseReactView {
    public static PatchRedirect patchRedirect;

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(visibility)}, this, patchRedirect, false, 3847, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.setVisibility(visibility);
    }

    public DYReactView(Context context) {
        super(context);
    }

    public DYReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DYReactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void launch(String module) {
        if (PatchProxy.proxy(new Object[]{module}, this, patchRedirect, false, 3843, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        launchWithBundle(module, null);
    }

    public void launchWithBundle(String module, Bundle reactInitialProps) {
        if (PatchProxy.proxy(new Object[]{module, reactInitialProps}, this, patchRedirect, false, 3844, new Class[]{String.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // Requires the view's context chain to reach an Activity: mActivity is used without a null
        // check, outside the try block.
        Activity mActivity = findActivity(this);
        DYReactApplication.getInstance().registerActivity(mActivity.toString());
        // Registration only affects the next onActivityResumed, so this resumes the host directly
        // for an activity that may already be resumed.
        DYReactApplication.getInstance().getReactHost().getReactInstanceManager().onHostResume(mActivity, null);
        // A null props bundle becomes an empty one, so launch(module) starts the module with no
        // initial props.
        if (reactInitialProps == null) {
            reactInitialProps = new Bundle();
        }
        // Failures while resolving the bundle path or starting the application are logged by
        // message to CrashLog and not rethrown.
        try {
            DYReactHost reactHost = DYReactApplication.getInstance().getReactHost();
            String bundlePath = reactHost.resolveBundlePath(module);
            startReactApplication(reactHost.getReactInstanceManager(), bundlePath, reactInitialProps);
        } catch (Exception e) {
            CrashLog.log(e.getMessage());
        }
    }

    public void detachFromParent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3845, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Unmounts the React application first; the view then leaves its parent only if it still
        // has one.
        unmountReactApplication();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext. For a theme wrapper around an
     * Activity, the first step fails the Activity test, unwraps, and returns the Activity. The
     * chain ends with null at a context that is not a ContextWrapper; a null view also gives null.
     */
    private Activity findActivity(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 3846, new Class[]{View.class}, Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        }
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
