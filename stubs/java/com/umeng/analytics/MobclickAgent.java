// Stand-in for Umeng Analytics (com.umeng.umsdk:analytics) MobclickAgent: the real SDK reports page
// and session events to Umeng's servers. This one only records the calls in memory so the app's own
// code runs and tests can read what was reported.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    /** Recorded calls, e.g. "pageStart:com.x.MainActivity", "resume:com.x.MainActivity". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onPageStart(String pageName) {
        events.add("pageStart:" + pageName);
    }

    public static void onPageEnd(String pageName) {
        events.add("pageEnd:" + pageName);
    }

    public static void onResume(Context context) {
        events.add("resume:" + (context == null ? "" : context.getClass().getName()));
    }

    public static void onPause(Context context) {
        events.add("pause:" + (context == null ? "" : context.getClass().getName()));
    }

    public static void onKillProcess(Context context) {
        events.add("killProcess");
    }
}
