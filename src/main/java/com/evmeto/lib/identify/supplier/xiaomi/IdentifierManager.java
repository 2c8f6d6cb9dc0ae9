/*
 * Looks up an id provider class by reflection once, in the constructor, and caches an instance of
 * it together with four Method handles that each take a Context. The four getters all go through
 * invokeIdMethod, which calls the cached method on the cached instance and returns its String
 * result or null. A reflection failure in the constructor is logged and leaves every field after
 * the failing step null. isAvailable checks only the class and instance, so a true result can
 * still be followed by null ids.
 */
package com.evmeto.lib.identify.supplier.xiaomi;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.LibIdentifyLogUtil;

import java.lang.reflect.Method;

public class IdentifierManager {
    public static PatchRedirect patchRedirect; //patch的标记

    public Class<?> implClass;
    public Object impl;
    /**
     * Filled in the order udid, oaid, vaid, aaid, and the lookup stops at the first failure: if
     * getVAID is missing, vaidMethod and aaidMethod stay null while udidMethod and oaidMethod
     * remain usable.
     */
    public Method udidMethod = null;
    public Method oaidMethod = null;
    public Method vaidMethod = null;
    public Method aaidMethod = null;

    public IdentifierManager() {
        try {
            // Throws ClassNotFoundException when the class is absent, which leaves every field
            // null and makes isAvailable false.
            implClass = Class.forName("com.android.id.impl.IdProviderImpl");
            // newInstance needs an accessible no-argument constructor; otherwise impl stays null,
            // and so do all four methods.
            impl = implClass.newInstance();
            udidMethod = implClass.getMethod("getUDID", Context.class);
            oaidMethod = implClass.getMethod("getOAID", Context.class);
            vaidMethod = implClass.getMethod("getVAID", Context.class);
            aaidMethod = implClass.getMethod("getAAID", Context.class);
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "xiaomi reflect exception!" + e);
        }
    }

    /**
     * Does not look at the four Method fields; a failed getter lookup shows up later as a null id
     * rather than here.
     */
    public boolean isAvailable() {
        if (implClass == null || impl == null) {
            return false;
        }

        return true;
    }

    /**
     * Returns null when impl or method is null, when the target returns null, or when anything in
     * the try throws. A non-String result makes the cast throw ClassCastException, which is caught
     * and logged like any other failure.
     */
    private String invokeIdMethod(Context context, Method method) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, method}, this, patchRedirect, false, 1454, new Class[]{Context.class, Method.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        String oid = null;
        if (null != impl && null != method) {
            try {
                // Calls the instance method with the context; an exception thrown inside the
                // target arrives wrapped in InvocationTargetException and lands in the catch
                // below.
                Object id = method.invoke(impl, context);
                if (null != id) {
                    oid = (String) id;
                }
            } catch (Exception e) {
                LibIdentifyLogUtil.log("DYOaidHelper", "xiaomi invoke exception!" + e);
            }
        }

        return oid;
    }

    /**
     * The four getters differ only in their PatchProxy index and in which cached Method they pass
     * to invokeIdMethod.
     */
    public String getAaid(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 1453, new Class[]{Context.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return invokeIdMethod(context, aaidMethod);
    }

    public String getOaid(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 1451, new Class[]{Context.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return invokeIdMethod(context, oaidMethod);
    }

    public String getUdid(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 1450, new Class[]{Context.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return invokeIdMethod(context, udidMethod);
    }

    public String getVaid(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 1452, new Class[]{Context.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return invokeIdMethod(context, vaidMethod);
    }
}
