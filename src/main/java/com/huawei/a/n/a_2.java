/*
 * Keeps one config object for the default tag, fetched lazily through g.a, and forwards key/value
 * settings to it; a() asks g.b about the same tag.
 */
package com.huawei.a.n;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.huawei.a.l.d_2;
import com.huawei.a.l.g;

public abstract class a_2 {
    public static PatchRedirect patch$Redirect;

    // Lazily loads the config registered under the default tag.
    synchronized public static d_2 b() {
        // The check runs under the class lock, so only one thread fetches at a time; a null result
        // is not cached and is fetched again on the next call.
        if (a == null) {
            a = g.a("_default_config_tag");
        }
        return a;
    }

    @Deprecated
    public static void a(Context applicationContext, String key, String value) {
        d_2 config = b();
        // With no config available, the key/value pair is dropped without any error.
        if (config != null) {
            config.a(applicationContext, key, value);
        }
    }

    public static boolean a() {
        return g.b("_default_config_tag");
    }

    public static d_2 a;
}
