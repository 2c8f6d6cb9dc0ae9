/*
 * Resolves the same flag-then-key lookup as a_2, but j returns the item itself and the other
 * methods read its fields directly. When no item is found, the string readers return "", g returns
 * 7, h returns 10 and i returns true. A caller cannot tell such a default apart from an item that
 * holds the same value.
 */
package com.huawei.a.a;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.huawei.a.e.e_2;

public abstract class c_2 {
    public static PatchRedirect patch$Redirect;

    public static String a(String flag, String key) {
        com.huawei.a.e.c_2 item = j(flag, key);
        if (item != null) {
            return item.k();
        }
        return "";
    }

    public static String b(String flag, String key) {
        com.huawei.a.e.c_2 item = j(flag, key);
        if (item != null) {
            return item.f();
        }
        return "";
    }

    public static String c(String flag, String key) {
        com.huawei.a.e.c_2 item = j(flag, key);
        if (item != null) {
            return item.g();
        }
        return "";
    }

    public static String d(String flag, String key) {
        com.huawei.a.e.c_2 item = j(flag, key);
        if (item != null) {
            return item.h();
        }
        return "";
    }

    public static String e(String flag, String key) {
        com.huawei.a.e.c_2 item = j(flag, key);
        if (item != null) {
            return item.i();
        }
        return "";
    }

    public static String f(String flag, String key) {
        com.huawei.a.e.c_2 item = j(flag, key);
        if (item != null) {
            return item.j();
        }
        return "";
    }

    /**
     * A missing item yields 7, so an item whose b() is 7 looks the same to the caller.
     */
    public static int g(String flag, String key) {
        com.huawei.a.e.c_2 item = j(flag, key);
        if (item != null) {
            return item.b();
        }
        return 7;
    }

    /**
     * Falls back to 10 when the flag or key does not resolve.
     */
    public static int h(String flag, String key) {
        com.huawei.a.e.c_2 item = j(flag, key);
        if (item != null) {
            return item.c();
        }
        return 10;
    }

    /**
     * Defaults to true on a miss, the opposite of the boolean lookups in a_2, which default to
     * false.
     */
    public static boolean i(String flag, String key) {
        com.huawei.a.e.c_2 item = j(flag, key);
        if (item != null) {
            return item.l();
        }
        return true;
    }

    /**
     * Null when the flag has no group or the group has no item for key, and every caller above
     * checks for it.
     */
    public static com.huawei.a.e.c_2 j(String flag, String key) {
        e_2 group = com.huawei.a.e.a_2.a().a(flag);
        if (group != null) {
            return group.a(key);
        }
        return null;
    }
}
