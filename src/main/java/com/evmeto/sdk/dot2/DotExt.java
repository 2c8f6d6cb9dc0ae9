/*
 * Holds a map of extra string fields for one tracking event and reuses holder objects through a
 * synchronized pool of up to five instances. A caller takes a holder from obtain, fills it with
 * putExt or setExt, and calls recycle once when done, which drops the map and returns the holder
 * to the pool.
 */
package com.evmeto.sdk.dot2;

import androidx.collection.ArrayMap;
import androidx.core.util.Pools;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

/**
 * 打点扩展字段，通过对象池复用
 */
public final class DotExt implements Serializable {
    public static PatchRedirect patch$Redirect;

    /**
     * Capacity 5: when five holders are already pooled, release is refused and the extra holder is
     * left to garbage collection.
     */
    public static Pools.SynchronizedPool<DotExt> sDotExtPool = new Pools.SynchronizedPool<>(5);
    /**
     * Null until the first putExt or a setExt call; recycle sets it back to null.
     */
    public ArrayMap<String, String> ext;

    public static DotExt obtain() {
        // When the patch proxy reports support, its result replaces the normal body; the same
        // guard opens the other methods in these files.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 3059, new Class[0], DotExt.class);
        if (proxyResult.isSupport) {
            return (DotExt) proxyResult.result;
        }
        // Returns a pooled holder when one is free, otherwise a new one; a pooled holder had ext
        // cleared by recycle, so it starts empty.
        DotExt object = sDotExtPool.acquire();
        if (object == null) {
            object = new DotExt();
        }
        return object;
    }

    public ArrayMap<String, String> getExt() {
        return ext;
    }

    /**
     * 扩展字段
     */
    public DotExt putExt(String key, String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, this, patch$Redirect, false, 3060, new Class[]{String.class, String.class}, DotExt.class);
        if (proxyResult.isSupport) {
            return (DotExt) proxyResult.result;
        }
        // The map is created lazily, so a holder that never gets a field keeps ext null.
        if (this.ext == null) {
            ext = new ArrayMap<>();
        }
        // An existing key is overwritten; returning this lets calls chain, as in
        // obtain().putExt(a, b).putExt(c, d).
        ext.put(key, value);
        return this;
    }

    /**
     * 不要重复 recycle
     */
    public void recycle() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 3061, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Clearing the map before release keeps a reused holder from carrying old fields;
        // releasing an instance that is still in the pool makes the androidx pool throw
        // IllegalStateException.
        this.ext = null;
        sDotExtPool.release(this);
    }

    public DotExt setExt(ArrayMap<String, String> ext) {
        // Stores the caller's map itself, so later putExt calls write into that same map.
        this.ext = ext;
        return this;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 3062, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("DotExt{");
        // With ext holding el=system the result reads DotExt{  ext='{el=system}'; with ext null
        // only DotExt{ is returned.
        if (this.ext != null) {
            sb.append("  ext='").append(this.ext).append("'");
        }
        return sb.toString();
    }
}
