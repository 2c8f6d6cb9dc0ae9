/*
 * Static forwarders to the object returned by f() on the shared singleton com.huawei.a.e.a_2.a(),
 * with only a() reading a set from the singleton itself. Each call fetches the singleton and that
 * object again, so a setter here changes what later getters read. Getters and setters come in
 * pairs under letter names, and the argument names show which setter applies.
 */
package com.huawei.a.a;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Set;

public abstract class b_2 {
    public static PatchRedirect patch$Redirect;

    /**
     * Goes straight to the singleton rather than through f().
     */
    public static Set<String> a() {
        return com.huawei.a.e.a_2.a().b();
    }

    public static void a(String value) {
        com.huawei.a.e.a_2.a().f().n(value);
    }

    public static void a(boolean enabled) {
        com.huawei.a.e.a_2.a().f().a(enabled);
    }

    public static String b() {
        return com.huawei.a.e.a_2.a().f().l();
    }

    /**
     * Only a true argument reaches f().n(), the same value i() returns without a condition. For
     * example, b(false) returns "" and never touches the singleton.
     */
    public static String b(boolean enabled) {
        if (enabled) {
            return com.huawei.a.e.a_2.a().f().n();
        }
        return "";
    }

    public static void b(String host) {
        com.huawei.a.e.a_2.a().f().h(host);
    }

    public static String c() {
        return com.huawei.a.e.a_2.a().f().e();
    }

    public static void c(String token) {
        com.huawei.a.e.a_2.a().f().k(token);
    }

    public static String d() {
        return com.huawei.a.e.a_2.a().f().h();
    }

    public static void d(String version) {
        com.huawei.a.e.a_2.a().f().g(version);
    }

    public static String e() {
        return com.huawei.a.e.a_2.a().f().i();
    }

    public static void e(String region) {
        com.huawei.a.e.a_2.a().f().i(region);
    }

    public static String f() {
        return com.huawei.a.e.a_2.a().f().j();
    }

    public static void f(String locale) {
        com.huawei.a.e.a_2.a().f().j(locale);
    }

    public static String g() {
        return com.huawei.a.e.a_2.a().f().k();
    }

    public static boolean h() {
        return com.huawei.a.e.a_2.a().f().m();
    }

    public static String i() {
        return com.huawei.a.e.a_2.a().f().n();
    }

    public static String j() {
        return com.huawei.a.e.a_2.a().f().q();
    }

    public static boolean k() {
        return com.huawei.a.e.a_2.a().f().r();
    }

    /**
     * l and m return the raw ints from f() with no fallback, unlike the getters in d_2.
     */
    public static int l() {
        return com.huawei.a.e.a_2.a().f().a();
    }

    public static int m() {
        return com.huawei.a.e.a_2.a().f().b();
    }
}
