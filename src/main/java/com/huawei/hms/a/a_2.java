/*
 * Reads an integer system property by calling the hidden android.os.SystemProperties.getInt
 * through reflection, and falls back to the caller's default.
 */
package com.huawei.hms.a;

import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class a_2 {
    public static PatchRedirect patch$Redirect;

    /**
     * Reflection gets the value of the int-type system property.
     */
    public static int a(String key, int def) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("getInt", String.class, int.class);
            // getInt is static, so the receiver is ignored; def also serves as the property's own
            // default.
            return (Integer) method.invoke(cls, key, def);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | ClassCastException e) {
            // Any of the listed reflection or cast failures is logged here, and def is returned
            // instead.
            Log.e("HwBuildEx", "An exception occurred while reading: EMUI_SDK_INT");
        }
        return def;
    }
}
