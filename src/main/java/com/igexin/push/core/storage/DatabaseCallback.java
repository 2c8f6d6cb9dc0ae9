/*
 * Hooks a storage component implements to act when the database is created, upgraded or
 * downgraded, each receiving the open SQLiteDatabase.
 */
package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface DatabaseCallback {

    public static PatchRedirect patch$Redirect = null;

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db);

    void onDowngrade(SQLiteDatabase db);
}
