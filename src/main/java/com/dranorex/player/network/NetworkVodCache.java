/*
 * Decides whether a network tip may be shown, using two timestamps kept in a key-value store named
 * after this class. markViewed records the latest view and markWeekShown records the latest weekly
 * showing. shouldShowNetworkTip reads both back and combines them with the current network state
 * and a setting.
 */
package com.dranorex.player.network;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYNetUtils;
import com.dranorex.player.utils.SettingCacheHelper;

import java.util.Calendar;

public class NetworkVodCache {

    public static PatchRedirect patchRedirect;
    public static final String VIEW_KEY = "networkPlayerViewKey";
    public static final String WEEK_KEY = "networkPlayerWeekKey";

    public static void markViewed(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ }, null, patchRedirect, true, 6142,
                new Class[]{}, void.class);
        if (proxy.isSupport) {
            return;
        }
        DYKV.getByName(NetworkVodCache.class.getName()).putLong(VIEW_KEY, System.currentTimeMillis());

    }

    public static void markWeekShown(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ }, null, patchRedirect, true, 6143,
                new Class[]{}, void.class);
        if (proxy.isSupport) {
            return;
        }
        DYKV.getByName(NetworkVodCache.class.getName()).putLong(WEEK_KEY, System.currentTimeMillis());
    }

    public static boolean shouldShowNetworkTip(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ }, null, patchRedirect, true, 6141,
                new Class[]{}, boolean.class);
        if (proxy.isSupport) {
            return (boolean)proxy.result;
        }
        DYKV dykv = DYKV.getByName(NetworkVodCache.class.getName());
        long viewTime = dykv.getLong(VIEW_KEY);
        Calendar calendarWatch = Calendar.getInstance();
        // Calendar uses the device's default time zone, so "same day" means the same local date.
        calendarWatch.setTimeInMillis(viewTime);
        int viewDay = calendarWatch.get(Calendar.DAY_OF_MONTH);
        int viewMonth = calendarWatch.get(Calendar.MONTH);
        int viewYear = calendarWatch.get(Calendar.YEAR);

       Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        int todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
        int todayMonth = todayCalendar.get(Calendar.MONTH);
        int todayYear = todayCalendar.get(Calendar.YEAR);

        // A missing weekly mark reads as 0. That makes the day difference very large, so the week
        // test passes.
        long weekWatch = dykv.getLong(WEEK_KEY,0);
        // Counts whole days, truncated. For example, 6.9 days since the mark gives 6 and fails
        // diff > 6, while exactly 7 days gives 7 and passes.
        long diff = (System.currentTimeMillis() - weekWatch) / (24 * 60 * 60 * 1000);
        boolean moreWeek = diff > 6;
        boolean notSameDay = viewDay != todayDay || viewMonth != todayMonth || viewYear != todayYear;

        // All five conditions must hold: a week has passed since the weekly mark, the date differs
        // from the last view, the device is not on Wi-Fi, a network is available, and the tip
        // setting is enabled.
        return moreWeek && notSameDay && !DYNetUtils.isWifiConnected() && DYNetUtils.isNetworkAvailable() && SettingCacheHelper.isNetworkTipEnabled();
    }

}
