/*
 * Keeps the application context and its package name in static fields, and looks up string, id and
 * layout resources of that package by name. a(Context) must run first, because every lookup
 * dereferences the stored context and package name.
 */
package com.huawei.hms.c;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

public abstract class h {
    public static PatchRedirect patch$Redirect;

    public static Context a;

    public static String b;

    public static void a(Context applicationContext) {
        a = applicationContext;
        b = applicationContext.getPackageName();
    }

    public static Context a() {
        return a;
    }

    public static String d(String key) {
        int id = c(key);
        // An unknown key gives id 0, which getString rejects with Resources.NotFoundException
        // instead of returning null.
        String value = a.getResources().getString(id);

        return value == null ? "" : value;
    }

    public static String a(String key, Object... args) {
        int id = c(key);
        String value = a.getResources().getString(id, args);

        return value == null ? "" : value;
    }

    public static int c(String key) {
        // Returns 0 when package b has no string resource with that name.
        return a.getResources().getIdentifier(key, "string", b);
    }

    public static int b(String key) {
        return a.getResources().getIdentifier(key, "id", b);
    }

    public static int a(String key) {
        return a.getResources().getIdentifier(key, "layout", b);
    }
}
