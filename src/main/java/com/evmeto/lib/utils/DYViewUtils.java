/*
 * Answers three view-level questions: what share of a view's height is on screen, whether a click
 * comes too soon after the last accepted one, and whether a screen point falls inside a view. Each
 * method first passes its arguments to PatchProxy.proxy and returns that result when isSupport is
 * set; otherwise it computes locally. The two click checks share the static lastClickTime and are
 * synchronized on the class, so a click accepted by either method restarts the window for both.
 */
package com.evmeto.lib.utils;

import android.graphics.Rect;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DYViewUtils {
    public static PatchRedirect patchRedirect;
    /**
     * 判断是否是快速点击的时间间隔
     */
    public static final long CLICK_INTERVAL_MS = 400L;
    /**
     * Epoch milliseconds of the last click judged not fast; it starts at 0, so the first click is
     * never fast.
     */
    public static volatile long lastClickTime = 0L;

    /**
     * 计算view的可见百分比
     *
     * @return 等于0，则无可见部分， [0,100]
     */
    public static int getVisiblePercent(View child) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{child}, null, patchRedirect, true, 5823, new Class[]{View.class}, Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        } else if (child == null) {
            return 0;
        } else {
            Rect rect = new Rect();
            // getLocalVisibleRect fills rect with the visible part in the view's own coordinates;
            // false means nothing is visible, giving 0.
            boolean localVisibleRect = child.getLocalVisibleRect(rect);
            if (!localVisibleRect) {
                return 0;
            }
            int height = child.getHeight();
            int percent;
            // Only vertical clipping counts, and integer division truncates. Example with height
            // 200: rect.top 50 gives (200-50)*100/200 = 75; top 0 and bottom 120 gives 120*100/200
            // = 60; bottom at or past 200 gives 100.
            if (rect.top > 0) {
                percent = (height - rect.top) * 100 / height;
            } else if (rect.bottom <= 0 || rect.bottom >= height) {
                percent = 100;
            } else {
                percent = (rect.bottom * 100) / height;
            }
            return percent;
        }
    }

    /**
     * 点击view时，需要检查是否为快速点击（快速点击会做一些多余的处理逻辑）
     */
    synchronized public static boolean isFastClick() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5820, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Example with 400 ms: last accepted click at 1000, click at 1300 gives 300 < 400, so
        // true, and lastClickTime stays 1000. A click at 1500 gives 500, so false, and 1500 is
        // recorded. A negative gap, from a clock set back, counts as not fast and resets the time.
        long curTime = System.currentTimeMillis();
        long timeD = curTime - lastClickTime;
        if (0 <= timeD && timeD < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }

    /**
     * 点击view时，需要检查是否为快速点击（快速点击会做一些多余的处理逻辑）
     *
     * @param max_interval 点击时间间隔阈值（毫秒）
     */
    synchronized public static boolean isFastClickWithin(long max_interval) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(max_interval)}, null, patchRedirect, true, 5821, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Same rule with the caller's threshold; a zero or negative max_interval makes every click
        // not fast.
        long curTime = System.currentTimeMillis();
        long timeD = curTime - lastClickTime;
        if (0 <= timeD && timeD < max_interval) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }

    /**
     * 判断触摸点是否在按钮范围内
     */
    public static boolean isPointInView(View view, float x, float y) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, null, patchRedirect, true, 5822, new Class[]{View.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (view == null) {
            return false;
        } else {
            // The location is the view's top-left in screen pixels, so x and y must also be screen
            // coordinates. Edges are inclusive: at (100,300) with a measured size of 50x40, the
            // point (150,340) is inside and (150.5,340) is not.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int top = location[1];
            int bottom = top + view.getMeasuredHeight();
            int left = location[0];
            int right = left + view.getMeasuredWidth();
            if (y < ((float) top) || y > ((float) bottom) || x < ((float) left) || x > ((float) right)) {
                return false;
            }
            return true;
        }
    }
}
