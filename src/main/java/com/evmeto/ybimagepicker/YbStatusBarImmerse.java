/*
 * Switches the activity's status bar between dark and light icons and paints its background color,
 * choosing a path by API level and device. setStatusBarMode tries setMiuiStatusBarDarkIcon first,
 * then setMeizuStatusBarDarkIcon, then an OPPO manufacturer check, then the platform
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR flag, and returns a code for the path it took.
 * setStatusBarColorAndMode paints the color with the helper for the running level and then calls
 * setStatusBarMode. Every method first hands its arguments to PatchProxy.proxy with the shared
 * patchRedirect, and when the result reports isSupport it returns that result instead of running
 * its own body.
 */
package com.evmeto.ybimagepicker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏沉浸
 */

public class YbStatusBarImmerse {
    public static final int DEFAULT_PADDING = 16;
    /**
     * Bottom padding that setStatusBarDarkIcon applies to the content view; as a static int it
     * holds 0 unless some caller assigns it.
     */
    public static int statusBarPadding;

    /**
     * Redirect handle passed to PatchProxy.proxy at the start of every method in the class.
     */
    public static PatchRedirect patchRedirect;

    /**
     * 设置状态栏黑色字体图标，
     * 适配4.4以上版本MIUI、Flyme和6.0以上版本其他Android
     *
     * @param activity
     * @return 1:MIUI 2:Flyme 3:android6.0 0:其他
     */
    public static int setStatusBarMode(Activity activity, boolean light) {
        PatchRedirect patchRedirect1 = patchRedirect;
        // The boolean is passed as a Byte of 1 or 0 while the Class array still declares boolean,
        // and Integer.TYPE names the return type whose boxed result is unwrapped just below.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity, new Byte(light ? (byte) 1 : (byte) 0)}, null, patchRedirect1, true, 1903, new Class[]{Activity.class, boolean.class}, Integer.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Below KitKat nothing is attempted and 0 is returned. The vendor helpers come first
        // because each returns false when its reflective lookup fails, which lets control fall
        // through to the next one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiStatusBarDarkIcon(activity.getWindow(), light)) {
                return 1;
            }
            if (setMeizuStatusBarDarkIcon(activity.getWindow(), light)) {
                return 2;
            }
                // On a device whose Build.MANUFACTURER equals OPPO, ignoring case, the OPPO helper
                // runs and control then reaches the final return 0 rather than a code of its own.
                if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")){
                    setOppoStatusBarDarkIcon( light,activity);
                }
                else   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From Marshmallow up the decor flags are replaced as a whole, not OR-ed into
                    // the current ones: true sets LIGHT_STATUS_BAR plus LAYOUT_FULLSCREEN, false
                    // keeps only LAYOUT_FULLSCREEN, and either way 3 is returned.
                    if (light)
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    else
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        return 3;
                } else {
                    // Below Marshmallow a true request instead paints the bar #66000000, which is
                    // black at alpha 0x66 (102 of 255, about 40%), through the helper for the
                    // running level; a false request changes nothing.
                    if (light) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            setStatusBarColorMarshmallow(activity, Color.parseColor("#66000000"));
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            setStatusBarColorLollipop(activity, Color.parseColor("#66000000"));
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            setStatusBarColorKitKat(activity, Color.parseColor("#66000000"));
                        }
                    }
                }

            }
        // Also reached after the OPPO branch, after the pre-Marshmallow fallback and below KitKat.
        return 0;
    }

    /**
     * 透明状态栏、程序内容沉浸在状态栏下方
     *
     * @param activity
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS lets the window content extend under the status bar;
        // setStatusBarColorKitKat calls this before it adds its colored view.
        if (!PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 1901, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Emulates a colored status bar on KitKat, which has no setStatusBarColor. It makes the bar
     * translucent, then appends a plain View filled with the color to android.R.id.content. Each
     * call appends one more such view.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarColorKitKat(Activity activity, int color) {
        PatchRedirect patchRedirect1 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity, new Integer(color)}, null, patchRedirect1, true, 1902, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        setTranslucentStatus(activity);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View statusBarView = new View(activity);
        // The view is as wide as its parent and as tall as the status bar height reported by
        // ImageUtil.getStatusBarHeight.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageUtil.getStatusBarHeight(activity));
        statusBarView.setBackgroundColor(color);
        contentView.addView(statusBarView, layoutParams);
    }


    /**
     * Lollipop path: clears any translucent flag left by the KitKat path, lays content out behind
     * the bar with stable insets, and has the window paint the bar background in the given color.
     * LIGHT_STATUS_BAR is not set here, so the icons are not switched to dark.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColorLollipop(Activity activity, int color) {
        PatchRedirect patchRedirect1 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity, new Integer(color)}, null, patchRedirect1, true, 1900, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        Window window = activity.getWindow();
        //去除半透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置 FLAG_LAYOUT_STABLE 尽量让你的主题稳定。不应该在布局时不断切换显示模式.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //由窗口绘制状态栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(color);

    }


    /**
     * Same steps as setStatusBarColorLollipop, except that the visibility flags also include
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so the bar gets dark icons whatever the color.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void setStatusBarColorMarshmallow(Activity activity, int color) {
        PatchRedirect patchRedirect1 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity, new Integer(color)}, null, patchRedirect1, true, 1899, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        Window window = activity.getWindow();
        //去除半透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置 FLAG_LAYOUT_STABLE 尽量让你的主题稳定。不应该在布局时不断切换显示模式.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //由窗口绘制状态栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(color);
    }



    /**
     * Reads the current decor visibility and toggles a single bit, so other flags already set are
     * kept, unlike the whole-value writes in setStatusBarMode. On Marshmallow and up it flips
     * LIGHT_STATUS_BAR. On Lollipop up to Marshmallow it flips LIGHT_NAVIGATION_BAR. Below
     * Lollipop vis is written back unchanged, and the method returns true on every path.
     */
    @SuppressLint("NewApi")
    public static boolean setOppoStatusBarDarkIcon(boolean dark, Activity activity) {
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(dark ? (byte) 1 : (byte) 0), activity}, null, patchRedirect1, true, 1906, new Class[]{Boolean.TYPE, Activity.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏的图标和字体变黑
        int vis = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark) {
                // Example: vis 0x400 (LAYOUT_FULLSCREEN) with dark true becomes 0x2400; the & ~
                // branch removes only 0x2000 and gives back 0x400.
                vis = vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis = vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (dark) {
                vis = vis | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                vis = vis & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        window.getDecorView().setSystemUiVisibility(vis);
        return true;
    }



        /**
         * set status bar dark icon
         *
         * @param dark true is dark icon, false is light icon
         */
        @SuppressLint("NewApi")
        public static void setStatusBarDarkIcon(Activity activity, boolean dark) {


            // Replaces the decor visibility flags as a whole. True sets LIGHT_STATUS_BAR with
            // LAYOUT_FULLSCREEN, but only from Marshmallow up, so on older levels the flags stay
            // as they were. False sets LAYOUT_STABLE with LAYOUT_FULLSCREEN at any level.
            PatchRedirect patchRedirect1 = patchRedirect;
            if (PatchProxy.proxy(new Object[]{activity, new Byte(dark ? (byte) 1 : (byte) 0)}, null, patchRedirect1, true, 1907, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            if (dark) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // Runs on every path. It gives the content view a bottom padding of statusBarPadding
            // pixels and zero on the other three sides, which overwrites any padding it had
            // before.
            activity.getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, 0, 0, statusBarPadding);

        }



    /**
     * Toggles a dark-icon bit found by reflection on WindowManager.LayoutParams. If either
     * declared field is absent, getDeclaredField throws, the exception is swallowed and false is
     * returned; a null window also yields false.
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, patchRedirect1, true, 1904, new Class[]{Window.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, hence getInt(null); the flags word is read from
                // this window's own attributes, lp.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                // Example: bit 0b100 with value 0b001 gives 0b101 when dark and leaves 0b001 when
                // not. Writing lp back through setAttributes is what makes the window take the
                // change.
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Loads a class by name for the flag constant and looks up setExtraFlags on the window's
     * runtime class. Any reflective failure is swallowed and yields false, so setStatusBarMode
     * moves on to the next option.
     */
    public static boolean setMiuiStatusBarDarkIcon(Window window, boolean dark) {
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, patchRedirect1, true, 1905, new Class[]{Window.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean result = false;
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager\\$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.class, Integer.class);
                // Both calls pass darkModeFlag as the second argument; the first argument is the
                // flag itself to set it, or 0 to clear it.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Paints statusColor with the helper for the running API level, then calls setStatusBarMode.
     * The order matters from Marshmallow up: when setStatusBarMode takes its Marshmallow branch it
     * replaces the decor flags, so LAYOUT_STABLE and LIGHT_STATUS_BAR from
     * setStatusBarColorMarshmallow are overwritten, and darkMode false leaves only
     * LAYOUT_FULLSCREEN.
     */
    public static void setStatusBarColorAndMode(Activity activity, int statusColor, boolean darkMode) {
        PatchRedirect patchRedirect1 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity, new Integer(statusColor), new Byte(darkMode ? (byte) 1 : (byte) 0)}, null, patchRedirect1, true, 1898, new Class[]{Activity.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarColorMarshmallow(activity, statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColorLollipop(activity, statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarColorKitKat(activity, statusColor);
        }
        setStatusBarMode(activity, darkMode);
    }


}
