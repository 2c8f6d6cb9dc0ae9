// Stand-in for Tencent MMKV (com.tencent:mmkv), whose real store is a native memory-mapped file.
// This one keeps each MMKV id in an Android SharedPreferences file named "mmkv_<id>" (in memory
// only while no Context is known), with the MMKV calls the app and its key-value wrappers use.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {

    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    public static final String DEFAULT_ID = "mmkv.default";

    private static final String BYTES_PREFIX = "mmkv:bytes:";
    private static final String DOUBLE_PREFIX = "mmkv:double:";

    private static volatile Context appContext;
    private static volatile String rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final String mmapId;
    private SharedPreferences prefs;
    /** Used while no Context is available. */
    private final Map<String, Object> memory = new ConcurrentHashMap<>();

    private MMKV(String mmapId) {
        this.mmapId = mmapId;
    }

    public static String initialize(Context context) {
        appContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        rootDir = appContext == null ? "mmkv" : appContext.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    /**
     * The dir argument is only recorded and returned. Real MMKV keeps its files there, while this
     * stub stores through SharedPreferences whatever the path.
     */
    public static String initialize(Context context, String dir) {
        initialize(context);
        rootDir = dir;
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    /**
     * Real MMKV throws when it is used before initialize. This stub instead tries
     * ActivityThread.currentApplication and, when that fails, keeps values in memory until a
     * Context turns up (see sp).
     */
    private static Context context() {
        if (appContext == null) {
            try {
                Class<?> at = Class.forName("android.app.ActivityThread");
                Object app = at.getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    appContext = (Context) app;
                }
            } catch (Throwable ignored) {
            }
        }
        return appContext;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    /**
     * The mode and cryptKey arguments are ignored here and in the mmkvWithID overloads, so nothing
     * is encrypted or shared across processes, unlike MMKV.
     */
    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapId) {
        synchronized (instances) {
            MMKV kv = instances.get(mmapId);
            if (kv == null) {
                kv = new MMKV(mmapId);
                instances.put(mmapId, kv);
            }
            return kv;
        }
    }

    public static MMKV mmkvWithID(String mmapId, int mode) {
        return mmkvWithID(mmapId);
    }

    public static MMKV mmkvWithID(String mmapId, int mode, String cryptKey) {
        return mmkvWithID(mmapId);
    }

    /**
     * The rootPath argument is ignored: the instance is looked up by id alone, whereas real MMKV
     * opens the id under that directory.
     */
    public static MMKV mmkvWithID(String mmapId, String rootPath) {
        return mmkvWithID(mmapId);
    }

    public String mmapID() {
        return mmapId;
    }

    private synchronized SharedPreferences sp() {
        if (prefs == null) {
            Context c = context();
            if (c != null) {
                prefs = c.getSharedPreferences("mmkv_" + mmapId, Context.MODE_PRIVATE);
                // carry over what was written before a Context was known
                if (!memory.isEmpty()) {
                    SharedPreferences.Editor e = prefs.edit();
                    for (Map.Entry<String, Object> en : memory.entrySet()) {
                        putRaw(e, en.getKey(), en.getValue());
                    }
                    e.apply();
                    memory.clear();
                }
            }
        }
        return prefs;
    }

    @SuppressWarnings("unchecked")
    private static void putRaw(SharedPreferences.Editor e, String key, Object value) {
        if (value instanceof String) e.putString(key, (String) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Set) e.putStringSet(key, (Set<String>) value);
    }

    private void write(String key, Object value) {
        if (key == null) {
            return;
        }
        SharedPreferences p = sp();
        if (p == null) {
            if (value == null) memory.remove(key);
            else memory.put(key, value);
            return;
        }
        SharedPreferences.Editor e = p.edit();
        if (value == null) e.remove(key);
        else putRaw(e, key, value);
        e.apply();
    }

    private Object read(String key) {
        if (key == null) {
            return null;
        }
        SharedPreferences p = sp();
        if (p == null) {
            return memory.get(key);
        }
        return p.getAll().get(key);
    }

    // ---- encode / decode ----

    public boolean encode(String key, boolean value) { write(key, value); return true; }
    public boolean encode(String key, int value) { write(key, value); return true; }
    public boolean encode(String key, long value) { write(key, value); return true; }
    public boolean encode(String key, float value) { write(key, value); return true; }
    public boolean encode(String key, double value) { write(key, DOUBLE_PREFIX + Double.toString(value)); return true; }
    public boolean encode(String key, String value) { write(key, value); return true; }
    public boolean encode(String key, Set<String> value) { write(key, value == null ? null : new HashSet<>(value)); return true; }
    public boolean encode(String key, byte[] value) {
        write(key, value == null ? null : BYTES_PREFIX + Base64.encodeToString(value, Base64.NO_WRAP));
        return true;
    }

    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public boolean decodeBool(String key, boolean def) { Object v = read(key); return v instanceof Boolean ? (Boolean) v : def; }
    public int decodeInt(String key) { return decodeInt(key, 0); }
    public int decodeInt(String key, int def) { Object v = read(key); return v instanceof Number ? ((Number) v).intValue() : def; }
    public long decodeLong(String key) { return decodeLong(key, 0L); }
    public long decodeLong(String key, long def) { Object v = read(key); return v instanceof Number ? ((Number) v).longValue() : def; }
    public float decodeFloat(String key) { return decodeFloat(key, 0f); }
    public float decodeFloat(String key, float def) { Object v = read(key); return v instanceof Number ? ((Number) v).floatValue() : def; }
    public double decodeDouble(String key) { return decodeDouble(key, 0d); }
    public double decodeDouble(String key, double def) {
        Object v = read(key);
        if (v instanceof String && ((String) v).startsWith(DOUBLE_PREFIX)) {
            try {
                return Double.parseDouble(((String) v).substring(DOUBLE_PREFIX.length()));
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return v instanceof Number ? ((Number) v).doubleValue() : def;
    }
    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String def) { Object v = read(key); return v instanceof String ? (String) v : def; }
    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key) { return decodeStringSet(key, null); }
    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key, Set<String> def) { Object v = read(key); return v instanceof Set ? new HashSet<>((Set<String>) v) : def; }
    public byte[] decodeBytes(String key) { return decodeBytes(key, null); }
    public byte[] decodeBytes(String key, byte[] def) {
        Object v = read(key);
        if (v instanceof String && ((String) v).startsWith(BYTES_PREFIX)) {
            return Base64.decode(((String) v).substring(BYTES_PREFIX.length()), Base64.NO_WRAP);
        }
        return def;
    }

    public boolean containsKey(String key) { return read(key) != null; }

    public void removeValueForKey(String key) { write(key, null); }

    public void removeValuesForKeys(String[] keys) {
        if (keys != null) {
            for (String k : keys) {
                write(k, null);
            }
        }
    }

    public String[] allKeys() {
        Map<String, ?> all = getAll();
        return all.keySet().toArray(new String[0]);
    }

    public long count() { return getAll().size(); }

    /**
     * Real MMKV returns the file size in bytes; here it is the number of keys.
     */
    public long totalSize() { return count(); }

    public void clearAll() {
        SharedPreferences p = sp();
        if (p == null) memory.clear();
        else p.edit().clear().apply();
    }

    /**
     * These bodies are empty. Real MMKV flushes to disk in sync and async, shrinks the file in
     * trim and releases the instance in close. Here the instance keeps working, and disk writes
     * are left to SharedPreferences.apply.
     */
    public void sync() { }

    public void async() { }

    public void trim() { }

    public void close() { }

    public void clearMemoryCache() { }

    // ---- SharedPreferences ----

    @Override
    public Map<String, ?> getAll() {
        // Real MMKV throws UnsupportedOperationException from getAll. This stub returns the stored
        // entries, and allKeys and count are built on that.
        SharedPreferences p = sp();
        return p == null ? new HashMap<>(memory) : p.getAll();
    }

    @Override
    public String getString(String key, String defValue) { return decodeString(key, defValue); }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) { return decodeStringSet(key, defValues); }

    @Override
    public int getInt(String key, int defValue) { return decodeInt(key, defValue); }

    @Override
    public long getLong(String key, long defValue) { return decodeLong(key, defValue); }

    @Override
    public float getFloat(String key, float defValue) { return decodeFloat(key, defValue); }

    @Override
    public boolean getBoolean(String key, boolean defValue) { return decodeBool(key, defValue); }

    @Override
    public boolean contains(String key) { return containsKey(key); }

    @Override
    public Editor edit() { return this; }

    /**
     * Real MMKV throws UnsupportedOperationException for change listeners. This stub forwards them
     * to SharedPreferences once a Context is known, and drops them silently before that.
     */
    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        SharedPreferences p = sp();
        if (p != null) p.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        SharedPreferences p = sp();
        if (p != null) p.unregisterOnSharedPreferenceChangeListener(listener);
    }

    // ---- Editor (writes take effect at once) ----

    @Override
    public Editor putString(String key, String value) { encode(key, value); return this; }

    @Override
    public Editor putStringSet(String key, Set<String> values) { encode(key, values); return this; }

    @Override
    public Editor putInt(String key, int value) { encode(key, value); return this; }

    @Override
    public Editor putLong(String key, long value) { encode(key, value); return this; }

    @Override
    public Editor putFloat(String key, float value) { encode(key, value); return this; }

    @Override
    public Editor putBoolean(String key, boolean value) { encode(key, value); return this; }

    public Editor putBytes(String key, byte[] value) { encode(key, value); return this; }

    public byte[] getBytes(String key, byte[] defValue) { return decodeBytes(key, defValue); }

    @Override
    public Editor remove(String key) { removeValueForKey(key); return this; }

    @Override
    public Editor clear() { clearAll(); return this; }

    /**
     * Real MMKV's commit syncs to disk before returning. Here writes have already gone through
     * SharedPreferences.apply, so returning true does not mean they are on disk.
     */
    @Override
    public boolean commit() { return true; }

    @Override
    public void apply() { }
}
