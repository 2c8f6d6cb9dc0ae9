/*
 * Caches string records under a named DYKV store, with an optional disk cache for the record
 * bodies. An LruCache of keys acts as the index that decides which records stay. Each key is
 * stored as its own value in the LruCache. Removing or evicting a key deletes its DYKV entry and
 * disk file through the removal callback, so the cache capacity also bounds persisted data.
 * Without disk mode, DYKV holds each record as JSON; with it, DYKV holds only a key marker and the
 * body is written and read in runnables submitted to DYWorkManager. Reads pass through
 * getOrRefresh, which hands expired records to the handler and stores its reply.
 */
package com.dranorex.storage.mmkv;

import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.lib.utils.workmanager.NamedRunnable;
import com.dranorex.storage.Cache;
import com.dranorex.storage.DYStorageDataProtocol;
import com.dranorex.storage.DYStorageHandlerProtocol;
import com.dranorex.storage.file.DiskCache;
import com.dranorex.storage.file.InternalCacheDiskCacheFactory;
import com.dranorex.storage.util.DataConvert;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;

public class DYStorageCache implements Cache {
    public static PatchRedirect patchRedirect;
    /**
     * Reserved DYKV key that holds the stored version. The restore loop skips it, and because it
     * never enters the LruCache, clear and eviction leave it in place.
     */
    public static final String VERSION_KEY = "versionKey";

    /**
     * Maps each key to itself, so with LruCache's default entry size of one, getMaxSize() is the
     * maximum number of keys tracked.
     */
    public final LruCache<String, String> memoryCache;
    public final DYKV kv;
    /**
     * Null unless the handler enables disk caching; each use below checks for null first.
     */
    public DiskCache diskCache;

    public final DYStorageHandlerProtocol handler;

    public DYStorageCache(DYStorageHandlerProtocol handlerProtocol) {
        this.handler = handlerProtocol;
        memoryCache = new LruCache<String, String>(handlerProtocol.getMaxSize()) {
            public static PatchRedirect patchRedirect;

            @Override
            public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                // When the patch proxy reports isSupport, its result stands in and the body is
                // skipped; the same guard opens the other methods of this class.
                if (PatchProxy.proxy(new Object[]{new Byte(evicted ? (byte) 1 : (byte) 0), key, oldValue, newValue}, this, patchRedirect, false, 9079, new Class[]{Boolean.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                onEvicted(evicted, key, oldValue, newValue);
            }

            public void onEvicted(boolean evicted, String key, String oldValue, String newValue) {
                if (PatchProxy.proxy(new Object[]{new Byte(evicted ? (byte) 1 : (byte) 0), key, oldValue, newValue}, this, patchRedirect, false, 9078, new Class[]{Boolean.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // 内存缓存中的条目被移除时，同步删除持久化数据
                if (newValue == null) {
                    // newValue is non-null only when put replaces an existing key, so rewriting a
                    // key keeps its stored data; capacity eviction, remove and evictAll all pass
                    // null and delete it.
                    DYStorageCache.this.kv.remove(key);
                    if (null != DYStorageCache.this.diskCache) {
                        DYStorageCache.this.diskCache.delete(key);
                    }
                }
            }
        };
        // Built before the restore loop below, because removals during that loop already call
        // diskCache.delete.
        if (handlerProtocol.isDiskCacheEnabled()) {
            diskCache = new InternalCacheDiskCacheFactory(DYEnvConfig.application, handlerProtocol.getName(), handlerProtocol.getVersion()).build();
        }
        // Assigned before any LruCache removal can happen, since the removal callback dereferences
        // kv.
        kv = DYKV.getByName(handlerProtocol.getName());
        final long currentVersion = kv.getLong(VERSION_KEY);
        // 版本一致时恢复未过期的键，否则清空旧数据
        if (currentVersion == handlerProtocol.getVersion()) {
            // Keys beyond getMaxSize() are evicted as the loop adds them, and that eviction
            // deletes their DYKV entry and disk file too.
            for (String key : kv.getAllKeys()) {
                if (VERSION_KEY.equals(key)) {
                    continue;
                }
                if (handlerProtocol.isDiskCacheEnabled()) {
                    // In disk mode DYKV holds only the key, so there is no JSON to parse here.
                    memoryCache.put(key, key);
                    continue;
                }
                String json = kv.getString(key);
                DYStorageDataBean bean = JSON.parseObject(json, DYStorageDataBean.class);
                if (bean != null) {
                    memoryCache.put(key, key);
                    long currentTime = System.currentTimeMillis();
                    // Put-then-remove makes the remove fire the removal callback, so an expired
                    // record is deleted from DYKV at startup rather than just skipped. Example: a
                    // maxAge of 1,060,000 read at time 2,000,000 is removed.
                    if (bean.maxAge < currentTime) {
                        memoryCache.remove(key);
                    }
                }
            }
        } else {
            kv.clear();
        }
        // Written after restore or clear, so the next start with the same handler version takes
        // the restore branch.
        kv.putLong(VERSION_KEY, handlerProtocol.getVersion());
    }

    /**
     * Persisted form of a record, serialized as JSON; maxAge is an absolute time in epoch
     * milliseconds, as set by DataConvert.toBean.
     */
    public static class DYStorageDataBean implements Serializable {
        public static PatchRedirect patch$Redirect;
        public String key;
        public String tag;
        public String value;
        public long maxAge;
    }

    /**
     * Static entry point so the runnable in get can reach the private getOrRefresh on the given
     * cache.
     */
    public static void dispatchGet(DYStorageCache cache, OnGetCompletionListener listener, DYStorageDataProtocol dataProtocol) {
        if (PatchProxy.proxy(new Object[]{cache, listener, dataProtocol}, null, patchRedirect, true, 9118, new Class[]{DYStorageCache.class, OnGetCompletionListener.class, DYStorageDataProtocol.class}, Void.TYPE).isSupport) {
            return;
        }
        cache.getOrRefresh(listener, dataProtocol);
    }

    private void getOrRefresh(OnGetCompletionListener completionListener, DYStorageDataProtocol dataProtocol) {
        if (PatchProxy.proxy(new Object[]{completionListener, dataProtocol}, this, patchRedirect, false, 9112, new Class[]{OnGetCompletionListener.class, DYStorageDataProtocol.class}, Void.TYPE).isSupport) {
            return;
        }
        // maxAge here is the stored absolute millisecond time. A record stored at 1,000,000 with
        // 60 seconds is handed to handler.onExpired on any read after 1,060,000, and the listener
        // then waits for the handler's callback.
        if (dataProtocol.getMaxAge() < System.currentTimeMillis()) {
            handler.onExpired(dataProtocol, new DYStorageHandlerProtocol.Callback() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onResult(DYStorageDataProtocol response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 9122, new Class[]{DYStorageDataProtocol.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Removing first deletes the old DYKV entry and disk file; removing after put
                    // would wipe the fresh record whenever the reply keeps the same key. A null
                    // reply leaves the key removed and passes null to the listener.
                    memoryCache.remove(dataProtocol.getKey());
                    if (response != null) {
                        // put runs the reply through toBean, so the reply's getMaxAge counts as
                        // seconds from now.
                        put(response.getKey(), response, null);
                    }
                    if (completionListener != null) {
                        completionListener.onComplete(response);
                    }
                }
            });
        } else {
            if (completionListener != null) {
                completionListener.onComplete(dataProtocol);
            }
        }
    }

    @Override
    public void get(final String key, final OnGetCompletionListener listener) {
        if (PatchProxy.proxy(new Object[]{key, listener}, this, patchRedirect, false, 9113, new Class[]{String.class, OnGetCompletionListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // The result is unused; the lookup moves the key to most recently used, which delays its
        // eviction.
        memoryCache.get(key);
        if (handler.isDiskCacheEnabled()) {
            // The listener is invoked from the submitted runnable, not from this call.
            DYWorkManager.getContextRequestManager(DYEnvConfig.application).submit(new NamedRunnable("DYStorageCache") {
                public static PatchRedirect patch$Redirect;

                @Override
                public void execute() {
                    // With no disk cache the runnable returns without calling the listener.
                    if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 9077, new Class[0], Void.TYPE).isSupport || null == diskCache) {
                        return;
                    }
                    File cacheFile = diskCache.get(key);
                    BufferedReader reader = null;
                    String line;
                    StringBuilder strbuilder = new StringBuilder();
                    FileReader fr = null;
                    try {
                        fr = new FileReader(cacheFile);
                        reader = new BufferedReader(fr);
                        // readLine drops line breaks, so the stored JSON is joined into one
                        // string. After an IOException, the listener gets null instead.
                        while ((line = reader.readLine()) != null) {
                            strbuilder.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onComplete(null);
                        }
                        return;
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fr != null) {
                            try {
                                fr.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Parsed only after a successful read; the record then goes through the same
                    // expiry check as the DYKV path.
                    DYStorageDataBean bean = JSON.parseObject(strbuilder.toString(), DYStorageDataBean.class);
                    DYStorageDataProtocol storageDataProtocol = DataConvert.toProtocol(bean);
                    dispatchGet(DYStorageCache.this, listener, storageDataProtocol);
                }
            });
        } else {
            // Without disk mode the whole record is read from DYKV as JSON and checked within this
            // call.
            String json = kv.getString(key);
            DYStorageDataBean dataBean = JSON.parseObject(json, DYStorageDataBean.class);
            DYStorageDataProtocol dataProtocol = DataConvert.toProtocol(dataBean);
            getOrRefresh(listener, dataProtocol);
        }
    }

    @Override
    public void put(final String key, final DYStorageDataProtocol dataProtocol, final OnPutCompletionListener listener) {
        if (PatchProxy.proxy(new Object[]{key, dataProtocol, listener}, this, patchRedirect, false, 9111, new Class[]{String.class, DYStorageDataProtocol.class, OnPutCompletionListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Adding a key can evict the least recently used key, which deletes that key's stored
        // data.
        memoryCache.put(key, key);
        if (handler.isDiskCacheEnabled()) {
            // Only a marker is kept in DYKV, so contains and the constructor's restore loop see
            // the key; the body goes to the disk cache.
            kv.putString(key, key);
            DYWorkManager.getContextRequestManager(DYEnvConfig.application).submit(new NamedRunnable("DYStorageCache") {
                public static PatchRedirect patch$Redirect;

                @Override
                public void execute() {
                    if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 9090, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    DYStorageDataWrite dataWrite = new DYStorageDataWrite(dataProtocol);
                    if (null != diskCache) {
                        // The listener is called only after the disk write, and not at all when
                        // diskCache is null.
                        diskCache.put(key, dataWrite);
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                }
            });
        } else {
            // toBean turns getMaxAge from seconds into an absolute deadline before the JSON is
            // stored.
            String json = JSON.toJSONString(DataConvert.toBean(dataProtocol));
            kv.putString(key, json);
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    @Override
    public boolean contains(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 9117, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        } else if (key == null) {
            return false;
        } else {
            // Answers from DYKV, so a disk-mode key counts as present as soon as put writes its
            // marker.
            return kv.containsKey(key);
        }
    }

    @Override // com.dranorex.storage.Cache
    public void clear() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9116, new Class[0], Void.TYPE).isSupport) {
            // evictAll reports each key to the removal callback with a null new value, so every
            // tracked record is deleted from DYKV and disk while the version key stays.
            memoryCache.evictAll();
        }
    }

    @Override // com.dranorex.storage.Cache
    public void remove(String key) {
        if (!PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 9114, new Class[]{String.class}, Void.TYPE).isSupport) {
            // Stored data is deleted through the removal callback, so a key not currently in the
            // LruCache is left in DYKV and on disk.
            memoryCache.remove(key);
        }
    }

    @Override // com.dranorex.storage.Cache
    public int size() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9115, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // Counts tracked keys, at most getMaxSize().
        return memoryCache.size();
    }
}
