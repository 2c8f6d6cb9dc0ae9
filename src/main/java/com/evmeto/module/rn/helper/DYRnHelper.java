/*
 * Checks whether the JVM reports an x86-family CPU. It also loads SoLoader behind the initialized
 * flag, retrying failed loads up to MAX_LOAD_RETRIES times.
 */
package com.evmeto.module.rn.helper;

import android.content.Context;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.loader.fresco.FrescoImageLoader;
import com.facebook.soloader.SoLoader;
import com.orhanobut.logger.MasterLog;

import java.util.HashSet;
import java.util.Set;

public class DYRnHelper {
    public static PatchRedirect patchRedirect;


    // cpu架构
    public static Set<String> X86_ARCHS = new HashSet<>();
    public static final String LOG_TAG = "ReactNativeJS";
    public static final int MAX_LOAD_RETRIES = 3; // SoLoader加载失败的最大重试次数

    /**
     * Marked volatile so a value set on one thread is seen by others; it only marks that loading
     * was started, not that it succeeded.
     */
    public volatile static boolean initialized = false;

    static {
        // x86架构
        X86_ARCHS.add("x86");
        X86_ARCHS.add("i386");
        X86_ARCHS.add("i486");
        X86_ARCHS.add("i586");
        X86_ARCHS.add("i686");
        X86_ARCHS.add("pentium");
        // x86_64架构
        X86_ARCHS.add("x86_64");
        X86_ARCHS.add("amd64");
    }


    public static boolean isX86Arch() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3587, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        boolean isX86 = false;
        try {
            // os.arch is lowercased before the lookup, so "AMD64" matches "amd64". A missing
            // property makes toLowerCase throw, which is caught and leaves the result false.
            String arch = System.getProperty("os.arch").toLowerCase();
            isX86 = X86_ARCHS.contains(arch);
        } catch (Exception e) {
            MasterLog.logThrowableWithTag(LOG_TAG, e);
        }

        MasterLog.d(LOG_TAG, "isX86:" + isX86);
        return isX86;
    }

    public static void initSoLoader(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 3586, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }

        // 先看下当前是否已经初始化过了
        if (initialized) {
            return;
        }

        // Set before the attempts, so any later call returns at once, even while this one is still
        // retrying or if it finally throws.
        initialized = true;

        // 加载失败时重试，最后一次仍失败则抛出
        for (int tryTime = 1; tryTime <= MAX_LOAD_RETRIES; tryTime++) {
            // With MAX_LOAD_RETRIES at 3, failures on tries 1 and 2 are logged and retried, and a
            // success returns. A failure on try 3 is logged and then rethrown to the caller.
            try {
                // Fresco's set-up (FrescoImageLoader.init, on the image init item's own thread) inits
                // SoLoader too; under its lock the two never overlap ("Cannot re-initialize NativeLoader").
                synchronized (FrescoImageLoader.class) {
                    SoLoader.init(context, false);
                }
                return;
            } catch (Throwable e) {
                DYLog.error(LOG_TAG, "load fail:" + tryTime + " time," + e);
                if (tryTime == MAX_LOAD_RETRIES) {
                    throw e;
                }
            }
        }
    }


}
