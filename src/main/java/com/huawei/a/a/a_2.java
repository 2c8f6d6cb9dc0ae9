/*
 * Static lookups that resolve a two-level key against the shared singleton from
 * com.huawei.a.e.a_2.a(), where flag selects a group and key selects an item in it. k performs the
 * shared lookup and returns the item's a() result. a–d and g–j read a string or boolean from that
 * result, while e and f read booleans straight from the item. A miss at any level yields "" for
 * the string readers and false for the boolean ones.
 */
package com.huawei.a.a;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.huawei.a.e.e_2;

public abstract class a_2 {
    public static PatchRedirect patch$Redirect;

    /**
     * For example, a flag with no group makes k return null, so this returns "" without calling
     * e().
     */
    public static String a(String flag, String key) {
        com.huawei.a.e.b_2 configEntry = k(flag, key);
        if (configEntry != null) {
            return configEntry.e();
        }
        return "";
    }

    public static String b(String flag, String key) {
        com.huawei.a.e.b_2 configEntry = k(flag, key);
        if (configEntry != null) {
            return configEntry.f();
        }
        return "";
    }

    public static String c(String flag, String key) {
        com.huawei.a.e.b_2 configEntry = k(flag, key);
        if (configEntry != null) {
            return configEntry.g();
        }
        return "";
    }

    public static String d(String flag, String key) {
        com.huawei.a.e.b_2 configEntry = k(flag, key);
        if (configEntry != null) {
            return configEntry.h();
        }
        return "";
    }

    /**
     * Reads from the item itself rather than from k's result, so it still answers when item.a() is
     * null.
     */
    public static boolean e(String flag, String key) {
        e_2 group = com.huawei.a.e.a_2.a().a(flag);
        if (group != null) {
            com.huawei.a.e.c_2 item = group.a(key);
            if (item != null) {
                return item.d();
            }
        }
        return false;
    }

    public static boolean f(String flag, String key) {
        e_2 group = com.huawei.a.e.a_2.a().a(flag);
        if (group != null) {
            com.huawei.a.e.c_2 item = group.a(key);
            if (item != null) {
                return item.e();
            }
        }
        return false;
    }

    /**
     * False covers both cases: no entry found, or an entry whose a() is false.
     */
    public static boolean g(String flag, String key) {
        com.huawei.a.e.b_2 configEntry = k(flag, key);
        if (configEntry != null && configEntry.a()) {
            return true;
        }
        return false;
    }

    public static boolean h(String flag, String key) {
        com.huawei.a.e.b_2 configEntry = k(flag, key);
        if (configEntry != null && configEntry.c()) {
            return true;
        }
        return false;
    }

    public static boolean i(String flag, String key) {
        com.huawei.a.e.b_2 configEntry = k(flag, key);
        if (configEntry != null && configEntry.d()) {
            return true;
        }
        return false;
    }

    public static boolean j(String flag, String key) {
        com.huawei.a.e.b_2 configEntry = k(flag, key);
        if (configEntry != null && configEntry.b()) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the flag has no group, when the group has no item for key, or when
     * item.a() itself returns null, and a–d and g–j all check for it.
     */
    public static com.huawei.a.e.b_2 k(String flag, String key) {
        e_2 group = com.huawei.a.e.a_2.a().a(flag);
        if (group != null) {
            com.huawei.a.e.c_2 item = group.a(key);
            if (item != null) {
                return item.a();
            }
        }
        return null;
    }
}
