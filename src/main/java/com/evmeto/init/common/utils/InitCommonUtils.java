/*
 * Builds a readable initialization-order report and offers small text and timing helpers.
 * appendProcessOrder sorts the app init items and gathers their process names through
 * collectProcesses. It then appends one section per process to the caller's StringBuilder.
 * appendConfigOrder writes config items into a single section. measureTime times a Runnable with
 * the wall clock, and logTime and formatTime wrap it to log the cost through InitLogger.
 */
package com.evmeto.init.common.utils;

import com.evmeto.init.common.InitLogger;
import com.evmeto.init.common.app.AppInitItem;
import com.evmeto.init.common.config.ConfigInitItem;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InitCommonUtils
{
    public static PatchRedirect patchRedirect;
    /**
     * Sorts dataList in place by the items' natural order and returns that same list. An empty
     * list is returned untouched and nothing is appended.
     */
    public static List<AppInitItem> appendProcessOrder(List<AppInitItem> dataList,
            StringBuilder mReportBuilder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dataList, mReportBuilder}, null, patchRedirect, true, 10243, new Class[]{List.class, StringBuilder.class}, List.class);
        if (proxyResult.isSupport) {
            return (List) proxyResult.result;
        }
        if (!dataList.isEmpty()) {
            // Sorting once before the loop makes every process section list its items in the same
            // sorted order.
            Collections.sort(dataList);
            List<String> processList = collectProcesses(dataList);
            if (processList != null && !processList.isEmpty()) {
                for (String process : processList) {
                    // The "[allprocess]" entry gets its section headed "[otherprocess]" rather
                    // than its own name.
                    if (TextUtil.isSameText(process, "[allprocess]")){
                        mReportBuilder.append("\n" + "[otherprocess]" + "进程启动项初始化顺序为：" + "\n");
                    }else {
                        mReportBuilder.append("\n" + process + "进程启动项初始化顺序为：" + "\n");
                    }
                    for (AppInitItem item : dataList) {
                        // An item is listed under a process when its processes string contains
                        // that name, or when the whole string is "[allprocess]". For example, an
                        // item with "main,push" appears in both the "main" and the "push"
                        // sections. The test is a plain substring match on the unsplit string, so
                        // "main" also matches "mainx".
                        if (!item.processes.contains(process)
                                && !TextUtil.isSameText(item.processes, "[allprocess]")) {
                            continue;
                        }
                        mReportBuilder.append(item.toString());
                        mReportBuilder.append("\n");
                    }
                }
            }
        }
        return dataList;
    }
    public static boolean isEmptyText(CharSequence text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, null, patchRedirect, true, 10245, new Class[]{CharSequence.class}, boolean.class);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        return (text == null || text.length() == 0);
    }

    /**
     * Returns the distinct process names in first-seen order. For example, items "a,b" and "b,c"
     * give [a, b, c]. Empty segments, as in "a,,b", are skipped. Names are not trimmed, so " b"
     * and "b" count as different.
     */
    public static List<String> collectProcesses(List<AppInitItem> dataList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dataList}, null, patchRedirect, true, 10244, new Class[]{List.class}, List.class);
        if (proxyResult.isSupport) {
            return (List) proxyResult.result;
        }
        List<String> processList = new ArrayList<>();
        for (AppInitItem item : dataList) {
            final String[] split = item.processes.split(",");
            for (String process : split) {
                if (!TextUtil.isEmptyString(process) && !processList.contains(process)) {
                    processList.add(process);
                }
            }
        }
        return processList;
    }

    /**
     * Runs the same checks as TextUtil.isSameText: identity, nulls, length, String equality, then
     * a char-by-char comparison.
     */
    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cs1, cs2}, null, patchRedirect, true, 10246, new Class[]{CharSequence.class, CharSequence.class}, boolean.class);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        final int length = cs1.length();
        if (length != cs2.length()) {
            return false;
        }
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }

        int i = 0;
        while (i < length) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
            i++;
        }
        return true;
    }

    public static List<ConfigInitItem> appendConfigOrder(List<ConfigInitItem> dataList, StringBuilder mReportBuilder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dataList, mReportBuilder}, null, patchRedirect, true, 10242, new Class[]{List.class, StringBuilder.class}, List.class);
        if (proxyResult.isSupport) {
            return (List) proxyResult.result;
        }
        if (!dataList.isEmpty()) {
            // Sorted in place like appendProcessOrder, but all config items go under one header
            // with no per-process split.
            Collections.sort(dataList);
            mReportBuilder.append("\n\n\n[air.tv.douyu.android]App启动配置接口初始化顺序为：" + "\n");
            for (ConfigInitItem item : dataList) {
                mReportBuilder.append(item.toString());
                mReportBuilder.append("\n");
            }
        }
        return dataList;
    }

    /**
     * Returns elapsed wall-clock milliseconds from System.currentTimeMillis, or 0 without running
     * anything when task is null. An exception thrown by task propagates, and no time is returned.
     */
    public static long measureTime(Runnable task) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task}, null, patchRedirect, true, 10247, new Class[]{Runnable.class}, long.class);
        if (proxyResult.isSupport) {
            return (Long) proxyResult.result;
        }
        if (task == null) {
            return 0;
        }
        long startTime = System.currentTimeMillis();
        task.run();
        return System.currentTimeMillis() - startTime;
    }

    public static long logTime(String name, Runnable task) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, task}, null, patchRedirect, true, 10248, new Class[]{String.class, Runnable.class}, long.class);
        if (proxyResult.isSupport) {
            return (Long) proxyResult.result;
        }
        // Runs the task through measureTime, logs the cost at debug level and returns it.
        // formatTime below differs only in returning the logged message instead of the number.
        long costTime = measureTime(task);
        InitLogger.debug(String.format("%s耗时:%sms\n\n", name, costTime));
        return costTime;
    }

    public static String formatTime(String name, Runnable task) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, task}, null, patchRedirect, true, 10249, new Class[]{String.class, Runnable.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        long costTime = measureTime(task);
        String message = String.format("%s耗时:%sms\n\n", name, costTime);
        InitLogger.debug(message);
        return message;
    }
}
