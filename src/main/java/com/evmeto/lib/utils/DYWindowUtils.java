/*
 * Reports screen, window and system-bar sizes in pixels, and the screen orientation. Some methods
 * read the app context's resource display metrics through DYLibUtilsConfig.getAppContext(). Others
 * read the full display size through Display.getRealMetrics or getRealSize, or through
 * getRawWidth/getRawHeight called by name, choosing by SDK level. Bar sizes are the difference
 * between these two kinds of value. Each static method first calls PatchProxy.proxy and returns
 * its result when isSupport is set. Where a reflective call is wrapped in try/catch, a failure
 * yields 0, -1 or the getMetrics value, depending on the method.
 */
package com.evmeto.lib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DYWindowUtils {
    /**
     * Passed to every PatchProxy.proxy call in this class; when the returned result has isSupport
     * set, its value replaces the local computation.
     */
    public static PatchRedirect patchRedirect;

    public DYWindowUtils() {
    }

    /**
     * In portrait this is the real height minus getScreenHeight; in any other orientation it is
     * the real width minus getScreenWidth. Example: portrait, real 2340, metrics 2200 gives 140.
     * If getRealScreenHeight fails it returns 0, and the result becomes 0 - 2200 = -2200.
     */
    public static int getNavigationBarHeight(Context context) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 5827, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            boolean portrait = isPortrait();
            return portrait ? getRealScreenHeight(context) - getScreenHeight() : getRealScreenWidth(context) - getScreenWidth();
        }
    }

    /**
     * Density factor from the app context's metrics; for example, 3.0 means 1 dp is 3 px.
     */
    public static final float getDensity() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5833, new Class[0], Float.TYPE);
        return proxyResult.isSupport ? ((Float) proxyResult.result).floatValue() : DYLibUtilsConfig.getAppContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Display height without subtracting system decorations, read through getRealMetrics called
     * reflectively on the given context's default display. Returns 0 if the lookup or the call
     * throws.
     */
    public static int getRealScreenHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 5825, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            int realHeight = 0;
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();

            try {
                Method getRealMetrics = Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
                getRealMetrics.invoke(display, new Object[]{metrics});
                realHeight = metrics.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return realHeight;
        }
    }

    /**
     * Width counterpart of getRealScreenHeight: the same reflective getRealMetrics call returns
     * widthPixels, or 0 on failure.
     */
    public static int getRealScreenWidth(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 5826, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            int realWidth = 0;
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();

            try {
                Method getRealMetrics = Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
                getRealMetrics.invoke(display, new Object[]{metrics});
                realWidth = metrics.widthPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return realWidth;
        }
    }

    /**
     * Independent of orientation: the longer real side minus the longer side from
     * Display.getWidth/getHeight. Example: real 1080x2340 and display 1080x2200 give 2340 - 2200 =
     * 140 whether the device is held upright or sideways, because both maxima pick the long side.
     * Returns 0 if reflection throws.
     */
    public static int getNavigationBarSize(Activity context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 5844, new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int navigationBarSize = 0;
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();

            try {
                Method getRealMetrics = Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
                getRealMetrics.invoke(display, new Object[]{metrics});
                navigationBarSize = Math.max(metrics.widthPixels, metrics.heightPixels) - Math.max(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return navigationBarSize;
        }
    }


    /**
     * The larger of the app-metrics width and height; for example, 1080x2200 gives 2200 in either
     * orientation.
     */
    public static int getMaxScreenSide() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5841, new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            int screenWidth = getScreenWidth();
            int screenHeight = getScreenHeight();
            return screenWidth > screenHeight ? screenWidth : screenHeight;
        }
    }

    /**
     * Real height minus Display.getHeight, with no orientation handling. For example, real 2340
     * and display 2200 give 140. Returns 0 if reflection throws.
     */
    public static int getBottomBarHeight(Activity context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 5838, new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            int bottomBarHeight = 0;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();

            try {
                Method getRealMetrics = Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
                getRealMetrics.invoke(display, new Object[]{metrics});
                bottomBarHeight = metrics.heightPixels - windowManager.getDefaultDisplay().getHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bottomBarHeight;
        }
    }

    /**
     * Computes the same value as getMaxScreenSide: the larger of getScreenWidth and
     * getScreenHeight.
     */
    public static int getLongerScreenSide() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5840, new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            int screenWidth = getScreenWidth();
            int screenHeight = getScreenHeight();
            return screenWidth > screenHeight ? screenWidth : screenHeight;
        }
    }

    /**
     * The smaller of the app-metrics width and height; for example, 1080x2200 gives 1080.
     */
    public static int getMinScreenSide() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5839, new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            int screenWidth = getScreenWidth();
            int screenHeight = getScreenHeight();
            return screenWidth < screenHeight ? screenWidth : screenHeight;
        }
    }

    /**
     * The branch follows the SDK level. From ICE_CREAM_SANDWICH up to, but not including,
     * JELLY_BEAN_MR1, it calls getRawHeight by name. From JELLY_BEAN_MR1 on, it calls
     * getRealMetrics directly; the SuppressLint annotation silences lint's new-API check for that
     * call. Below ICE_CREAM_SANDWICH it falls back to resource metrics. A throw in either of the
     * first two branches returns 0.
     */
    @SuppressLint({"NewApi"})
    public static int getRawScreenHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 5845, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int rawHeight = 0;
            int sdkInt = Build.VERSION.SDK_INT;

            if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    Method getRawHeight = android.view.Display.class.getMethod("getRawHeight", new Class[0]);
                    rawHeight = ((Integer) getRawHeight.invoke(windowManager.getDefaultDisplay(), new Object[0])).intValue();
                } catch (Exception e) {
                    // 获取失败时返回0
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getRealMetrics(metrics);
                    rawHeight = metrics.heightPixels;
                } catch (Exception e) {
                    // 获取失败时返回0
                }
            } else {
                rawHeight = context.getResources().getDisplayMetrics().heightPixels;
            }

            return rawHeight;
        }
    }

    /**
     * Width counterpart of getRawScreenHeight with the same three SDK branches. A throwing call
     * yields 0; below ICE_CREAM_SANDWICH it uses the resource-metrics width.
     */
    public static int getRawScreenWidth(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 5846, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int rawWidth = 0;
            int sdkInt = Build.VERSION.SDK_INT;

            if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    Method getRawWidth = android.view.Display.class.getMethod("getRawWidth", new Class[0]);
                    rawWidth = ((Integer) getRawWidth.invoke(windowManager.getDefaultDisplay(), new Object[0])).intValue();
                } catch (Exception e) {
                    // 获取失败时返回0
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getRealMetrics(metrics);
                    rawWidth = metrics.widthPixels;
                } catch (Exception e) {
                    // 获取失败时返回0
                }
            } else {
                rawWidth = context.getResources().getDisplayMetrics().widthPixels;
            }

            return rawWidth;
        }
    }


    /**
     * Width from the app context's resource metrics; getNavigationBarHeight subtracts this from
     * the real width when not in portrait.
     */
    public static int getScreenWidth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5832, new Class[0], Integer.TYPE);
        return proxyResult.isSupport ? ((Integer) proxyResult.result).intValue() : DYLibUtilsConfig.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * getIdentifier returns 0 when the framework dimen "status_bar_height" is not found in the
     * "android" package, and then 0 is returned.
     */
    public static int getStatusBarHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5842, new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            int statusBarHeight = 0;
            int resourceId = DYLibUtilsConfig.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = DYLibUtilsConfig.getAppContext().getResources().getDimensionPixelSize(resourceId);
            }

            return statusBarHeight;
        }
    }

    /**
     * Reads the resource id from the internal R$dimen class by reflection. It instantiates the
     * class, reads its status_bar_height field, parses that value's string form with
     * DYNumberUtils.parseInt, and then resolves the pixel size. If any step throws, the -1 default
     * is returned, which differs from a real height of 0.
     */
    public static int getStatusBarHeightFromSystem() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5829, new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            int statusBarHeight = -1;

            try {
                Class dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenInstance = dimenClass.newInstance();
                Field heightField = dimenClass.getField("status_bar_height");
                int resourceId = DYNumberUtils.parseInt(heightField.get(dimenInstance).toString());
                statusBarHeight = DYLibUtilsConfig.getAppContext().getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return statusBarHeight;
        }
    }

    /**
     * Uses the top of the window's visible display frame. A top of 0 falls back to
     * getStatusBarHeightFromSystem, so this can also return -1.
     */
    @Deprecated
    public static int getStatusBarHeightFromWindow(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 5830, new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            Rect frame = new Rect();
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(frame);
            int top = frame.top;
            return top == 0 ? getStatusBarHeightFromSystem() : top;
        }
    }

    /**
     * Same lookup as getStatusBarHeight for any dimen name, such as "status_bar_height", using the
     * given context. Only the "android" package is searched; an unknown name or an exception gives
     * 0.
     */
    public static int getDimenPixelSizeByName(Context context, String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, name}, null, patchRedirect, true, 5843, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            int pixelSize = 0;

            try {
                int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
                if (resourceId > 0) {
                    pixelSize = context.getResources().getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return pixelSize;
        }
    }

    /**
     * Starts with the getMetrics height and replaces it when an SDK branch succeeds. From
     * ICE_CREAM_SANDWICH up to JELLY_BEAN_MR1 it calls getRawHeight reflectively; from
     * JELLY_BEAN_MR1 on it calls getRealSize reflectively. Example: getMetrics gives 2200 and
     * getRealSize.y gives 2340, so the result is 2340. Any exception, and any level below
     * ICE_CREAM_SANDWICH, keeps the getMetrics value.
     */
    public static int getActivityRealHeight(Activity context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 5836, new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            Display display = context.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int realHeight = metrics.heightPixels;
            int sdkInt = android.os.Build.VERSION.SDK_INT;

            try {
                if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Method getRawHeight = android.view.Display.class.getMethod("getRawHeight", new Class[0]);
                    realHeight = ((Integer) getRawHeight.invoke(display, new Object[0])).intValue();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Point realSize = new Point();
                    Method getRealSize = android.view.Display.class.getMethod("getRealSize", new Class[]{Point.class});
                    getRealSize.invoke(display, new Object[]{realSize});
                    realHeight = realSize.y;
                }
            } catch (Exception e) {
                // 获取失败时使用getMetrics的高度
            }

            return realHeight;
        }
    }

    /**
     * Same steps as getActivityRealHeight, but the Display comes from the context's
     * WINDOW_SERVICE, so any Context can be passed, not just an Activity.
     */
    public static int getRealHeightFromSize(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 5837, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int realHeight = metrics.heightPixels;
            int sdkInt = android.os.Build.VERSION.SDK_INT;

            try {
                if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Method getRawHeight = android.view.Display.class.getMethod("getRawHeight", new Class[0]);
                    realHeight = ((Integer) getRawHeight.invoke(display, new Object[0])).intValue();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Point realSize = new Point();
                    Method getRealSize = android.view.Display.class.getMethod("getRealSize", new Class[]{Point.class});
                    getRealSize.invoke(display, new Object[]{realSize});
                    realHeight = realSize.y;
                }
            } catch (Exception e) {
                // 获取失败时使用getMetrics的高度
            }

            return realHeight;
        }
    }

    /**
     * Starts with the getMetrics width. From ICE_CREAM_SANDWICH up to JELLY_BEAN_MR1 it calls
     * getRawWidth reflectively; from JELLY_BEAN_MR1 on it calls getRealMetrics directly. The
     * remaining case, below ICE_CREAM_SANDWICH, tries getRealWidth by name. Any exception leaves
     * the getMetrics width.
     */
    public static int getActivityRealWidth(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 5834, new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int realWidth = metrics.widthPixels;
            int sdkInt = android.os.Build.VERSION.SDK_INT;

            try {
                if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Method getRawWidth = android.view.Display.class.getMethod("getRawWidth", new Class[0]);
                    realWidth = ((Integer) getRawWidth.invoke(display, new Object[0])).intValue();
                } else {
                    sdkInt = android.os.Build.VERSION.SDK_INT;
                    if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        DisplayMetrics realMetrics = new DisplayMetrics();
                        display.getRealMetrics(realMetrics);
                        realWidth = realMetrics.widthPixels;
                    } else {
                        Method getRealWidth = android.view.Display.class.getMethod("getRealWidth", new Class[0]);
                        realWidth = ((Integer) getRealWidth.invoke(display, new Object[0])).intValue();
                    }
                }
            } catch (Exception e) {
                // 获取失败时使用getMetrics的宽度
            }

            return realWidth;
        }
    }

    /**
     * Same branches as getActivityRealWidth, with the Display taken from the context's
     * WINDOW_SERVICE.
     */
    public static int getRealWidthFromSize(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 5835, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int realWidth = metrics.widthPixels;
            int sdkInt = Build.VERSION.SDK_INT;

            try {
                if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Method getRawWidth = android.view.Display.class.getMethod("getRawWidth", new Class[0]);
                    realWidth = ((Integer) getRawWidth.invoke(display, new Object[0])).intValue();
                } else {
                    sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        DisplayMetrics realMetrics = new DisplayMetrics();
                        display.getRealMetrics(realMetrics);
                        realWidth = realMetrics.widthPixels;
                    } else {
                        Method getRealWidth = android.view.Display.class.getMethod("getRealWidth", new Class[0]);
                        realWidth = ((Integer) getRealWidth.invoke(display, new Object[0])).intValue();
                    }
                }
            } catch (Exception e) {
                // 获取失败时使用getMetrics的宽度
            }

            return realWidth;
        }
    }


    /**
     * Height from the app context's resource metrics; getNavigationBarHeight subtracts this from
     * the real height in portrait.
     */
    public static int getScreenHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5831, new Class[0], Integer.TYPE);
        return proxyResult.isSupport ? ((Integer) proxyResult.result).intValue() : DYLibUtilsConfig.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns the content view's top offset within its parent. The window must contain
     * android.R.id.content, because the result of findViewById is used without a null check.
     */
    public static int getContentTop(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 5828, new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            Window window = activity.getWindow();
            View contentView = window.findViewById(android.R.id.content);
            return contentView.getTop();
        }
    }

    /**
     * True only for ORIENTATION_LANDSCAPE in the app context's configuration; an undefined
     * orientation makes both isLandscape and isPortrait false.
     */
    public static boolean isLandscape() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5848, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else {
            int screenOrientation = DYLibUtilsConfig.getAppContext().getResources().getConfiguration().orientation;
            return screenOrientation == Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Compares the same configuration with ORIENTATION_PORTRAIT; getNavigationBarHeight uses the
     * result to choose between height and width.
     */
    public static boolean isPortrait() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5847, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else {
            int screenOrientation = DYLibUtilsConfig.getAppContext().getResources().getConfiguration().orientation;
            return screenOrientation == Configuration.ORIENTATION_PORTRAIT;
        }
    }

}
