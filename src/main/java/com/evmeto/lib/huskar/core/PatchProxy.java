/*
 * Static helpers that route a method call through a class's PatchRedirect. A call is identified by
 * a key built from isStatic and index, and its arguments are packed with the receiver last for
 * instance methods. proxy asks isSupport first and calls accessDispatch only when it returns true.
 */
package com.evmeto.lib.huskar.core;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class PatchProxy {

    public static PatchRedirect patch$Redirect;
    public static Object accessDispatch(Object[] values, Object object, PatchRedirect ps, boolean isStatic, int index, Class[] values1, Class returnType) {
        if (ps != null) {
            String methodStr = getClassMethod(isStatic, index);
            if (TextUtils.isEmpty(methodStr)) {
                return null;
            }
            Object[] objects = getObjects(values, object, isStatic);
            return ps.accessDispatch(methodStr, objects);
        }
        return null;
    }

    /**
     * Builds the key passed to the redirect; isStatic false and index 3 give "::false:3".
     */
    public static String getClassMethod(boolean isStatic, int index) {
        String classMethod = "";
        try {
            classMethod = "::" + isStatic + ":" + index;
        } catch (Exception ignore) {

        }
        return classMethod;
    }

    /**
     * Copies the arguments and, for an instance method, appends the receiver, so values {a, b}
     * with receiver r give {a, b, r}. Null values give null, dropping the receiver, while an empty
     * array for an instance method gives {r}.
     */
    public static Object[] getObjects(Object[] values, Object object, boolean isStatic) {
        if (values == null) {
            return null;
        }
        int length = values.length;
        Object[] objects = null;
        if (isStatic) {
            objects = new Object[length];
        } else {
            objects = new Object[length + 1];
        }
        int i = 0;
        for (i = 0; i < length; i++) {
            objects[i] = values[i];
        }
        if (!isStatic) {
            objects[i] = object;
        }
        return objects;
    }

    public static boolean isSupport(Object[] values, Object object, PatchRedirect ps, boolean isStatic, int index, Class[] values1, Class returnType) {
        if (ps != null) {
            String methodStr = getClassMethod(isStatic, index);
            if (TextUtils.isEmpty(methodStr)) {
                return false;
            }
            Object[] objects = getObjects(values, object, isStatic);
            return ps.isSupport(methodStr, objects);
        }
        return false;
    }

    /**
     * A null redirect, or one that reports no support, leaves isSupport false and result null.
     * Otherwise the key and arguments are built a second time for the dispatch call.
     */
    public static PatchProxyResult proxy(Object[] values, Object object, PatchRedirect ps, boolean isStatic, int index, Class[] values1, Class returnType) {
        PatchProxyResult patchProxyResult = new PatchProxyResult();
        if (isSupport(values, object, ps, isStatic, index, values1, returnType)) {
            patchProxyResult.isSupport = true;
            patchProxyResult.result = accessDispatch(values, object, ps, isStatic, index, values1, returnType);
        }
        return patchProxyResult;
    }
}
