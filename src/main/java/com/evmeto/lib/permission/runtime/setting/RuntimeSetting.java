/*
 * Opens the app's runtime-permission settings page through a Source, and later runs a stored
 * Action on the main thread. start() hands this object to PermissionActivity as its request
 * listener. showSettingPage and execute both launch a RuntimeSettingPage for the same source.
 * scheduleCallback posts the Action 100 ms later through one shared MainExecutor. Most methods
 * begin with a PatchProxy.proxy call and return at once when its result has isSupport set.
 */
package com.evmeto.lib.permission.runtime.setting;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.permission.PermissionActivity;
import com.evmeto.lib.permission.Setting;
import com.evmeto.lib.permission.source.Source;
import com.evmeto.lib.permission.util.MainExecutor;

public class RuntimeSetting implements Setting, PermissionActivity.RequestListener {

    public static PatchRedirect patchRedirect;
    /**
     * Static, so every instance posts through the same main-thread executor.
     */
    public static final MainExecutor executor = new MainExecutor();

    public Source source;
    public Action action;


    public RuntimeSetting(Source source) {
        this.source = source;
    }

    @Override
    public Setting setAction(Action action) {
        this.action = action;
        // Returning this allows setAction(...) to be chained with the next call.
        return this;
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7575, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Passes request code -1, unlike showSettingPage, which passes the caller's code through.
        new RuntimeSettingPage(source).start(-1);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7577, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        PermissionActivity.requestSetting(source.getContext(), this);
    }

    @Override
    public void showSettingPage(int requestCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode)}, this, patchRedirect, false, 7576, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        new RuntimeSettingPage(source).start(requestCode);
    }

    @Override
    public void scheduleCallback() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7578, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        executor.postDelayed(new Runnable() {

            public static PatchRedirect patchRedirect;

            @Override // java.lang.Runnable
            public void run() {
                // action is read when the runnable runs, not when it is posted, so a setAction
                // call within the 100 ms window still takes effect; a null action means nothing
                // runs.
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7574, new Class[0], Void.TYPE).isSupport || RuntimeSetting.this.action == null) {
                    return;
                }
                RuntimeSetting.this.action.onAction();
            }
        }, 100L);
    }
}
