/*
 * Keeps one process-wide registry of IPushExtraListener objects. getInstance lazily creates the
 * single manager with double-checked locking. Callers add and remove listeners through calls that
 * return the manager, so the calls can be chained. getPushExtraListeners hands back the list
 * itself for other code to iterate. Add and remove first consult PatchProxy, which may return its
 * own result and skip the list change.
 */
package com.evmeto.push.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.push.hook.IPushExtraListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 推送附加功能管理类
 */

public class PushExtraTagManager {
    public static PatchRedirect patch$Redirect;

    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    public static PushExtraTagManager mPushExtraTagManager;
    /**
     * An ArrayList: the same listener can be added twice and then needs two removals, and
     * iteration follows registration order.
     */
    public List<IPushExtraListener> mPushExtraListeners;

    public PushExtraTagManager() {
        mPushExtraListeners = new ArrayList<>();
    }

    public static PushExtraTagManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 10213, new Class[0], PushExtraTagManager.class);
        if (result.isSupport) {
            return (PushExtraTagManager) result.result;
        }
        if (mPushExtraTagManager == null) {
            synchronized (PushExtraTagManager.class) {
                if (mPushExtraTagManager == null) {
                    mPushExtraTagManager = new PushExtraTagManager();
                }
            }
        }
        return mPushExtraTagManager;
    }

    public PushExtraTagManager addExtraTagListener(IPushExtraListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, patch$Redirect, false, 10214, new Class[]{IPushExtraListener.class}, PushExtraTagManager.class);
        if (result.isSupport) {
            return (PushExtraTagManager) result.result;
        }
        mPushExtraListeners.add(listener);
        return this;
    }

    /**
     * Returns the internal list, not a copy, so later adds and removes are visible to anyone
     * holding it.
     */
    public List<IPushExtraListener> getPushExtraListeners() {
        return mPushExtraListeners;
    }

    public PushExtraTagManager removeExtraTagListener(IPushExtraListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, patch$Redirect, false, 10215, new Class[]{IPushExtraListener.class}, PushExtraTagManager.class);
        if (result.isSupport) {
            return (PushExtraTagManager) result.result;
        }
        // Removes only the first equal entry. An unregistered listener leaves the list unchanged,
        // and the call still returns this.
        mPushExtraListeners.remove(listener);
        return this;
    }
}
