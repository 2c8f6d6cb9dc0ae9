/*
 * Wraps one SharedPreferences file opened in private mode from the application held by
 * DYEnvConfig, so it needs no context of its own. Reads fall back to the given default, or to ""
 * for the one-argument getString. Each put takes a fresh editor and applies it at once, so single
 * writes need no commit by the caller.
 */
package tv.douyu.misc.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Small SharedPreferences helper. The no-argument form uses the application's default
 * preferences file; the named form uses the file of that name (e.g. "DebugSp").
 */
public class SpHelper {
    public static PatchRedirect patchRedirect;

    public SharedPreferences sp;

    public SpHelper() {
        // The package name plus "_preferences" is the file name Android itself uses for an app's
        // default preferences, so both share their values.
        this(DYEnvConfig.application.getPackageName() + "_preferences");
    }

    public SpHelper(String name) {
        sp = DYEnvConfig.application.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Gives a new editor for batching several changes; nothing is saved until the caller calls
     * apply or commit on it.
     */
    public SharedPreferences.Editor getEditor() {
        return sp.edit();
    }

    public String getString(String key) {
        // A missing key reads as "", never null, so callers can't tell an unset key from an empty
        // value.
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background,
        // reporting no failure.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * As with SharedPreferences, a key stored under another type makes this throw
     * ClassCastException instead of returning defValue.
     */
    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
