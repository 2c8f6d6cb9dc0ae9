/*
 * Single lazily created instance holding an in-memory map from string keys to byte arrays. It
 * registers as a DatabaseCallback, but its create, upgrade and downgrade hooks do nothing, so the
 * map is never filled from the database here.
 */
package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.HashMap;
import java.util.Map;

public class ByteArrayCache implements DatabaseCallback {

    public static PatchRedirect patch$Redirect;

    public static ByteArrayCache instance;

    /**
     * A plain HashMap with no synchronization, whose entries exist only in memory.
     */
    public Map<String, byte[]> cache = new HashMap<>();

    public static ByteArrayCache getInstance() {
        if (instance == null) {
            instance = new ByteArrayCache();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db) {
    }
}
