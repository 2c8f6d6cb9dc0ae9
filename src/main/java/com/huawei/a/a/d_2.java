/*
 * Static access to the shared singleton from com.huawei.a.e.a_2.a(). a() triggers the singleton's
 * c(), the next four methods forward to the object from g(), and e through q read fields from the
 * object returned by e(). That object is fetched again on each call and may be null, so every
 * reader in e through q has its own fallback. The fallbacks are 4, 3 and 5 for e, f and g, 0 for
 * k, false for the booleans, "" for the strings and an empty array for j.
 */
package com.huawei.a.a;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.huawei.a.e.f;

public abstract class d_2 {
    public static PatchRedirect patch$Redirect;

    /**
     * Calls c() on the singleton and returns nothing, so any effect is visible only through later
     * reads.
     */
    public static void a() {
        com.huawei.a.e.a_2.a().c();
    }

    /**
     * Forwards the value to g().a, and b, c and d read from the same g() object.
     */
    public static void a(String deviceId) {
        com.huawei.a.e.a_2.a().g().a(deviceId);
    }

    public static String b() {
        return com.huawei.a.e.a_2.a().g().b();
    }

    public static String c() {
        return com.huawei.a.e.a_2.a().g().c();
    }

    public static String d() {
        return com.huawei.a.e.a_2.a().g().a();
    }

    /**
     * 4 is returned only when e() is null; f and g use 3 and 5 in the same situation.
     */
    public static int e() {
        f deviceInfo = com.huawei.a.e.a_2.a().e();
        if (deviceInfo != null) {
            return deviceInfo.a();
        }
        return 4;
    }

    public static int f() {
        f deviceInfo = com.huawei.a.e.a_2.a().e();
        if (deviceInfo != null) {
            return deviceInfo.b();
        }
        return 3;
    }

    public static int g() {
        f deviceInfo = com.huawei.a.e.a_2.a().e();
        if (deviceInfo != null) {
            return deviceInfo.c();
        }
        return 5;
    }

    public static String h() {
        f deviceInfo = com.huawei.a.e.a_2.a().e();
        if (deviceInfo != null) {
            return deviceInfo.d();
        }
        return "";
    }

    public static String i() {
        f deviceInfo = com.huawei.a.e.a_2.a().e();
        if (deviceInfo != null) {
            return deviceInfo.e();
        }
        return "";
    }

    /**
     * Falls back to a fresh empty array on each call, so callers can iterate without a null check
     * and nothing shared is exposed.
     */
    public static String[] j() {
        f deviceInfo = com.huawei.a.e.a_2.a().e();
        if (deviceInfo != null) {
            return deviceInfo.f();
        }
        return new String[0];
    }

    /**
     * 0 is the fallback when e() is null.
     */
    public static int k() {
        f deviceInfo = com.huawei.a.e.a_2.a().e();
        if (deviceInfo != null) {
            return deviceInfo.g();
        }
        return 0;
    }

    /**
     * l, m and n all answer false when e() is null, so a false result does not show whether the
     * object existed.
     */
    public static boolean l() {
        f deviceInfo = com.huawei.a.e.a_2.a().e();
        if (deviceInfo != null) {
            return deviceInfo.h();
        }
        return false;
    }

    public static boolean m() {
        f deviceInfo = com.huawei.a.e.a_2.a().e();
        if (deviceInfo != null) {
            return deviceInfo.i();
        }
        return false;
    }

    public static boolean n() {
        f deviceInfo = com.huawei.a.e.a_2.a().e();
        if (deviceInfo != null) {
            return deviceInfo.j();
        }
        return false;
    }

    public static String o() {
        f deviceInfo = com.huawei.a.e.a_2.a().e();
        if (deviceInfo != null) {
            return deviceInfo.k();
        }
        return "";
    }

    public static String p() {
        f deviceInfo = com.huawei.a.e.a_2.a().e();
        if (deviceInfo != null) {
            return deviceInfo.l();
        }
        return "";
    }

    /**
     * Like o and p, this yields "" when e() is null.
     */
    public static String q() {
        f deviceInfo = com.huawei.a.e.a_2.a().e();
        if (deviceInfo != null) {
            return deviceInfo.m();
        }
        return "";
    }
}
