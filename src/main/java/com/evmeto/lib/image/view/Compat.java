/*
 * Routes padding, drawable-loading, hotspot and outline calls through one implementation picked by
 * the running Android API level. The static initializer stores that implementation in impl once,
 * and every static facade method delegates to it. The three implementations form a chain, each
 * overriding only what its API level adds and inheriting the rest from the class below. Every
 * facade method and every non-empty implementation method first passes its arguments to PatchProxy
 * and returns the proxy's result whenever it reports isSupport.
 */
package com.evmeto.lib.image.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class Compat {
    public static PatchRedirect patchRedirect;

    /**
     * Contract that impl satisfies; the static methods of Compat forward to it one to one.
     */
    public interface CompatPlusImpl {
        public static PatchRedirect patchRedirect = null;

        public int getPaddingStart(View v);

        public int getPaddingEnd(View v);

        public Drawable getDrawable(Context context, int resId);

        public void setHotspot(Drawable drawable, float x, float y);

        public void invalidateOutline(View v);
    }

    /**
     * Assigned during class initialization; reassigning it changes the behavior of every facade
     * call.
     */
    public static CompatPlusImpl impl;

    static {
        // Checks run from the newest level down, so a device on API 23 gets the Lollipop
        // implementation and one on API 18 the JELLY_BEAN_MR1 one; below API 17 the base
        // implementation is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            impl = new LollipopCompatPlusImpl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            impl = new JbMr1CompatPlusImpl();
        } else {
            impl = new BaseCompatPlusImpl();
        }
    }

    /**
     * Returns the start-side padding, which below API 17 is the left padding.
     */
    public static int getPaddingStart(View v) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, null, patchRedirect, true, 10965, new Class[]{View.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        return impl.getPaddingStart(v);
    }

    public static int getPaddingEnd(View v) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, null, patchRedirect, true, 10966, new Class[]{View.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        return impl.getPaddingEnd(v);
    }

    public static Drawable getDrawable(Context context, int resId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, patchRedirect, true, 10967, new Class[]{Context.class, Integer.TYPE}, Drawable.class);
        if (proxyResult.isSupport) {
            return (Drawable) proxyResult.result;
        }
        return impl.getDrawable(context, resId);
    }

    public static void setHotspot(Drawable drawable, float x, float y) {
        if (PatchProxy.proxy(new Object[]{drawable, new Float(x), new Float(y)}, null, patchRedirect, true, 10968, new Class[]{Drawable.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        impl.setHotspot(drawable, x, y);
    }

    public static void invalidateOutline(View v) {
        if (PatchProxy.proxy(new Object[]{v}, null, patchRedirect, true, 10969, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        impl.invalidateOutline(v);
    }

    /**
     * Fallback for levels below 17: padding maps to left and right, drawables load through
     * Resources, and hotspot and outline calls do nothing.
     */
    public static class BaseCompatPlusImpl implements CompatPlusImpl {
        public static PatchRedirect patchRedirect;

        /**
         * The constructor is private, so only code inside Compat, including the static initializer
         * and the subclasses, can create instances.
         */
        private BaseCompatPlusImpl() {
        }

        @Override
        public int getPaddingStart(View v) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10957, new Class[]{View.class}, Integer.TYPE);
            if (proxyResult.isSupport) {
                return ((Integer) proxyResult.result).intValue();
            }
            // Without layout-direction support, start is taken as left even in a right-to-left
            // layout.
            return v.getPaddingLeft();
        }

        @Override
        public int getPaddingEnd(View v) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10958, new Class[]{View.class}, Integer.TYPE);
            if (proxyResult.isSupport) {
                return ((Integer) proxyResult.result).intValue();
            }
            return v.getPaddingRight();
        }

        @Override
        public Drawable getDrawable(Context context, int resId) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, this, patchRedirect, false, 10959, new Class[]{Context.class, Integer.TYPE}, Drawable.class);
            if (proxyResult.isSupport) {
                return (Drawable) proxyResult.result;
            }
            // Loads through Resources without applying the context's theme.
            return context.getResources().getDrawable(resId);
        }

        /**
         * Hotspots and outlines have no API before 21, so both methods are empty, and
         * JbMr1CompatPlusImpl inherits these no-ops.
         */
        @Override
        public void setHotspot(Drawable drawable, float x, float y) {
        }

        @Override
        public void invalidateOutline(View v) {
        }
    }

    /**
     * Used on API 17 to 20; it overrides only the padding methods and inherits drawable loading
     * and the empty hotspot and outline methods from the base class.
     */
    @TargetApi(17)
    public static class JbMr1CompatPlusImpl extends BaseCompatPlusImpl {
        public static PatchRedirect patchRedirect;

        private JbMr1CompatPlusImpl() {
            super();
        }

        @Override
        public int getPaddingStart(View v) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10960, new Class[]{View.class}, Integer.TYPE);
            if (proxyResult.isSupport) {
                return ((Integer) proxyResult.result).intValue();
            }
            // View.getPaddingStart resolves against the layout direction, giving the right padding
            // in a right-to-left layout.
            return v.getPaddingStart();
        }

        @Override
        public int getPaddingEnd(View v) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10961, new Class[]{View.class}, Integer.TYPE);
            if (proxyResult.isSupport) {
                return ((Integer) proxyResult.result).intValue();
            }
            return v.getPaddingEnd();
        }
    }

    /**
     * Used from API 21; it inherits the direction-aware padding from JbMr1CompatPlusImpl and adds
     * theme-aware drawables, hotspots and outline invalidation.
     */
    @TargetApi(21)
    public static class LollipopCompatPlusImpl extends JbMr1CompatPlusImpl {
        public static PatchRedirect patchRedirect;

        private LollipopCompatPlusImpl() {
            super();
        }

        @Override
        public Drawable getDrawable(Context context, int resId) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, this, patchRedirect, false, 10962, new Class[]{Context.class, Integer.TYPE}, Drawable.class);
            if (proxyResult.isSupport) {
                return (Drawable) proxyResult.result;
            }
            // Context.getDrawable applies the context's theme when creating the drawable.
            return context.getDrawable(resId);
        }

        @Override
        public void setHotspot(Drawable drawable, float x, float y) {
            if (PatchProxy.proxy(new Object[]{drawable, new Float(x), new Float(y)}, this, patchRedirect, false, 10963, new Class[]{Drawable.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            // A null drawable throws NullPointerException here, while the base implementation
            // ignores it.
            drawable.setHotspot(x, y);
        }

        @Override
        public void invalidateOutline(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10964, new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            // Makes the view query its outline provider again, for example after a size or corner
            // change alters its shape.
            v.invalidateOutline();
        }
    }
}
