/*
 * Provides one lazily created, already started HandlerThread named "BackgroundLooper" at
 * background priority, shared through getInstance. Double-checked locking on the volatile
 * sInstance ensures that concurrent first calls create only one thread.
 */
package com.evmeto.lib.utils;

import android.os.HandlerThread;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 后台处理工作的HandlerThread,单例使用
 */
public class DYBackgroundLooper extends HandlerThread {
    public static PatchRedirect patchRedirect;
    public static volatile DYBackgroundLooper sInstance;


    public DYBackgroundLooper(String name) {
        super(name);
    }

    public DYBackgroundLooper(String name, int priority) {
        super(name, priority);
    }

    public static DYBackgroundLooper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5408, new Class[0], DYBackgroundLooper.class);
        if (result.isSupport) {
            return (DYBackgroundLooper) result.result;
        }
        if (sInstance == null) {
            synchronized (DYBackgroundLooper.class) {
                if (sInstance == null) {
                    DYBackgroundLooper looper = new DYBackgroundLooper("BackgroundLooper",
                            android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    // The thread is started before it is published, so callers never see an
                    // unstarted instance and can take its looper right away.
                    looper.start();
                    sInstance = looper;
                }
            }
        }
        return sInstance;
    }
}
