/*
 * Caches config strings on local storage, putting each value either in a key-value store or in a
 * file under a cache directory, depending on its length compared with maxLength. A second store
 * records, for each key, which of the two places holds the value, and readValue and remove consult
 * it to find the data. A third store keeps per-key versions set through setVersion. saveAsync and
 * loadAsync move the work to the io scheduler and deliver results on the main thread when called
 * from the main looper, and run on the caller's thread otherwise. Every method except the
 * constructor and setMaxLength first calls PatchProxy.proxy and, when that reports isSupport,
 * returns its result instead of running the body.
 */
package com.evmeto.init.api.cache;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evmeto.init.common.config.LoadCacheCallback;
import com.evmeto.init.common.config.SaveDataCallback;
import com.evmeto.init.common.utils.DataTransformUtil;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYKV;

import java.io.File;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ConfigCache {

    /**
     * Handed to the PatchProxy.proxy calls in this class's own methods; the anonymous classes each
     * pass their own field.
     */
    public static PatchRedirect patchRedirect;

    public static final String CACHE_NAME = "config_cache_v1";
    public static final String CACHE_DIR_NAME = "config_cache_dir_v1";
    /**
     * Used as the name of the positionKv store, not as a key inside a store.
     */
    public static final String POSITION_KEY = "config_cache_position";
    public static final String VERSION_KEY = "config_cache_version_v1";

    /**
     * Markers kept in positionKv that tell readValue and remove where a key's value lives.
     */
    public final static int STORE_FILE = 1;
    public final static int STORE_KV = 2;
    /**
     * Length threshold in characters; values longer than this go to a file.
     */
    public final static int DEFAULT_MAX_LENGTH = 1000;

    public DYKV cacheKv; //存储数据
    public DYKV positionKv; //存储数据的位置
    public DYKV versionKv;//存储版本号
    public File cacheDir;
    public int maxLength = DEFAULT_MAX_LENGTH;

    /**
     * Creates the cache directory under DYFileUtils.getRootDir() when it is absent, then opens the
     * three stores by name.
     */
    public ConfigCache() {
        cacheDir = new File(DYFileUtils.getRootDir(), CACHE_DIR_NAME);
        if(!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        cacheKv = DYKV.getByName(CACHE_NAME);
        positionKv = DYKV.getByName(POSITION_KEY);
        versionKv = DYKV.getByName(VERSION_KEY);
    }

    /**
     * 读取数据,返回null代表是缓存数据为空
     */
    @Nullable
    private String readValue(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this,patchRedirect,false,10279,new Class[]{String.class},String.class);
        if(result.isSupport){return (String) result.result;}

        String value = null;
        // Any position other than STORE_FILE or STORE_KV leaves value null, so the position store
        // alone decides which copy is read.
        int position = positionKv.getInt(key);
        try {
            if (position == STORE_FILE) {
                File file = new File(cacheDir, key);
                value = DYFileUtils.readFileString(file);
            } else if (position == STORE_KV) {
                value = cacheKv.getString(key);
            }
        } catch (Exception e) {
            //ignore 不处理异常,读取不到返回null
        }
        return value;
    }

    /**
     * 自动判断是存储到kv 还是文件
     */
    private void writeValue(String key, String value) {
        if(PatchProxy.proxy(new Object[]{key,value}, this,patchRedirect,false,10278,new Class[]{String.class,String.class},Void.TYPE).isSupport){return;}

        // With maxLength 1000, a 1000-character value goes to cacheKv and a 1001-character one to
        // a file named after the key. value must be non-null because length() is called on it.
        // When a key switches sides, the copy in the other store stays, but readValue follows the
        // new position and ignores it.
        if (value.length() > maxLength) {
            DYFileUtils.writeStringToFile(cacheDir.getAbsolutePath() + "/", key, value);
            positionKv.setInt(key, STORE_FILE);
        } else {
            cacheKv.setString(key, value);
            positionKv.setInt(key, STORE_KV);
        }
    }

    /**
     * Static route into writeValue, used by the anonymous subscriber in saveAsync, which runs it
     * on the io thread.
     */
    public static void saveValue(ConfigCache cache, String key, String value) {
        if(PatchProxy.proxy(new Object[]{cache,key,value}, null,patchRedirect,true,10287,new Class[]{ConfigCache.class,String.class,String.class},Void.TYPE).isSupport){return;}

        cache.writeValue(key, value);
    }

    /**
     * 保存配置，在主线程调用时异步保存，结果在主线程回调
     */
    public void saveAsync(final String key, final String value, final SaveDataCallback callback) {
        if(PatchProxy.proxy(new Object[]{key,value,callback}, this,patchRedirect,false,10280,new Class[]{String.class,String.class,SaveDataCallback.class},Void.TYPE).isSupport){return;}

        // On the main looper the write runs on Schedulers.io() and callback.onSaved is delivered
        // on the main thread; on any other thread the write and the callback both happen
        // synchronously on the caller's thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Observable.create(new Observable.OnSubscribe() {
                public static PatchRedirect patchRedirect;

                public void callSubscriber(Subscriber subscriber) {
                    if(PatchProxy.proxy(new Object[]{subscriber}, this,patchRedirect,false,10272,new Class[]{Subscriber.class},Void.TYPE).isSupport){return;}

                    saveValue(ConfigCache.this, key, value);
                    // The emitted true only triggers onResult, which calls onSaved without looking
                    // at it.
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }

                @Override
                public void call(Object subscriber) {
                    if(PatchProxy.proxy(new Object[]{subscriber}, this,patchRedirect,false,10273,new Class[]{Object.class},Void.TYPE).isSupport){return;}

                    callSubscriber((Subscriber) subscriber);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {

                public static PatchRedirect patchRedirect;

                public void onResult(Boolean saved) {
                    if(PatchProxy.proxy(new Object[]{saved}, this,patchRedirect,false,10270,new Class[]{Boolean.class},Void.TYPE).isSupport){return;}

                    callback.onSaved();
                }

                @Override
                public void call(Object saved) {
                    if(PatchProxy.proxy(new Object[]{saved}, this,patchRedirect,false,10271,new Class[]{Object.class},Void.TYPE).isSupport){return;}
                    onResult((Boolean) saved);
                }
            });
        } else {
            writeValue(key, value);
            callback.onSaved();
        }

    }

    /**
     * 同步存储数据，耗时操作，建议放子线程
     */
    public void saveSync(String key, String value) {
        if(PatchProxy.proxy(new Object[]{key,value}, this,patchRedirect,false,10281,new Class[]{String.class,String.class},Void.TYPE).isSupport){return;}

        // Only debug builds reject calls from the main thread; other builds write on whatever
        // thread calls.
        if (DYEnvConfig.isDebug && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("配置缓存到本地文件错误，主线程io操作：" + key);
        } else {
            writeValue(key, value);
        }

    }

    /**
     * 清除所有缓存
     */
    public void clearAll() {
        if(PatchProxy.proxy(new Object[0], this,patchRedirect,false,10277,new Class[0],Void.TYPE).isSupport){return;}

        // listFiles returns null when the directory is missing or unreadable, hence the check;
        // files are deleted first because File.delete fails on a non-empty directory.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        cacheDir.delete();
        // All three stores are cleared, so versions and positions are dropped together with the
        // data.
        cacheKv.clear();
        positionKv.clear();
        versionKv.clear();
    }

    /**
     * 删除一个配置的缓存
     */
    public void remove(String key) {
        if(PatchProxy.proxy(new Object[]{key}, this,patchRedirect,false,10282,new Class[]{String.class},Void.TYPE).isSupport){return;}

        try {
            // Deletes the copy from the store the position points to, then drops the version and
            // the position. If an exception is thrown, it is printed and the removals after it are
            // skipped.
            int position = positionKv.getInt(key);
            if (position == STORE_FILE) {
                File file = new File(cacheDir, key);
                DYFileUtils.deleteFile(file.getAbsolutePath());
            } else if (position == STORE_KV) {
                cacheKv.remove(key);
            }
            versionKv.remove(key);
            positionKv.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步读取配置缓存
     */
    public String get(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this,patchRedirect,false,10283,new Class[]{String.class},String.class);
        if(result.isSupport){return (String) result.result;}

        // Null when no position is recorded, when reading throws, or when the stored value is
        // null.
        return readValue(key);
    }

    /**
     * 读取配置缓存，在主线程调用时异步读取，结果在主线程回调
     */
    public <T> void loadAsync(final String key, final LoadCacheCallback<T> callback, final Type type) {
        if(PatchProxy.proxy(new Object[]{key,callback,type}, this,patchRedirect,false,10286,new Class[]{String.class,LoadCacheCallback.class,Type.class},Void.TYPE).isSupport){return;}

        if (Looper.myLooper() == Looper.getMainLooper()) {
            // One-element array lets the io-thread subscriber hand the raw string to the
            // main-thread action, because anonymous classes can only capture effectively final
            // locals.
            final String[] cacheValue = new String[1];//用来存储原始缓存的json string
            Observable.create(new Observable.OnSubscribe() {
                public static PatchRedirect patchRedirect;

                public void callSubscriber(Subscriber subscriber) {
                    if(PatchProxy.proxy(new Object[]{subscriber}, this,patchRedirect,false,10275,new Class[]{Subscriber.class},Void.TYPE).isSupport){return;}

                    cacheValue[0] = get(key);
                    // Parsing also runs on the io thread, so the main thread receives only the
                    // finished object.
                    subscriber.onNext(DataTransformUtil.parseJson(cacheValue[0], type));
                    subscriber.onCompleted();
                }

                @Override
                public void call(Object subscriber) {
                    if(PatchProxy.proxy(new Object[]{subscriber}, this,patchRedirect,false,10276,new Class[]{Object.class},Void.TYPE).isSupport){return;}

                    callSubscriber((Subscriber) subscriber);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<T>() {
                public static PatchRedirect patchRedirect;

                @Override
                public void call(T cacheData) {
                    if(PatchProxy.proxy(new Object[]{cacheData}, this,patchRedirect,false,10274,new Class[]{Object.class},Void.TYPE).isSupport){return;}

                    // Reports an error when parsing gave null or the raw string is null or empty;
                    // otherwise onSuccess gets both the parsed object and the raw JSON.
                    if (cacheData == null || TextUtils.isEmpty(cacheValue[0])) {
                        callback.onError("本地缓存数据为空");
                    } else {
                        callback.onSuccess(cacheData, cacheValue[0]);
                    }

                }
            });

        } else {
            // Off the main thread, the read, the parse and the callback all run on the caller's
            // thread with the same error rule.
            String cacheValue = get(key);
            Object object = DataTransformUtil.parseJson(cacheValue, type);
            if (object == null || TextUtils.isEmpty(cacheValue)) {
                callback.onError("本地缓存数据为空");
            } else {
                callback.onSuccess((T) object, cacheValue);
            }

        }
    }

    /**
     * 获取某个配置的版本号
     */
    public String getVersion(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this,patchRedirect,false,10284,new Class[]{String.class},String.class);
        if(result.isSupport){return (String) result.result;}

        // Returns an empty string, not null, when no version was stored for the key.
        return versionKv.getString(key, "");
    }

    /**
     * 设置某个配置的版本号
     */
    public void setVersion(String key, String value) {
        if(PatchProxy.proxy(new Object[]{key,value}, this,patchRedirect,false,10285,new Class[]{String.class,String.class},Void.TYPE).isSupport){return;}

        // Versions are stored apart from the data: writing a value never updates them, while
        // remove and clearAll drop them.
        versionKv.setString(key, value);
    }

    public void setMaxLength(int maxLength) {
        // Affects only later writes; entries already stored stay where positionKv says they are.
        this.maxLength = maxLength;
    }
}
