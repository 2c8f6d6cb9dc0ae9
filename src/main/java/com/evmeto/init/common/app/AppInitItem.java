/*
 * Describes one app init step. It records which IAppInit runs, either as an instance or only as a
 * class name, along with its coordinate, priority, description, target processes, process stage
 * and flags for async, debug-only, single-instance and independent-thread running, plus a measured
 * time. Items order by ascending priority. timeInfo and toString format an item for log lines, and
 * timeInfo flags slow steps.
 */
package com.evmeto.init.common.app;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class AppInitItem implements Comparable, Serializable {
    public static PatchRedirect patch$Redirect;
    public boolean asyncInit;
    public String coordinate;
    public String description;
    public String key;
    public String processes;
    public int priority;
    public IAppInit appInit;
    public String appInitClassName;
    public boolean onlyForDebug;
    public int processStage;
    /**
     * Duration in milliseconds that timeInfo prints and compares against 100.
     */
    public long time;
    public boolean isSingleInstance;
    public boolean independentThread;

    public AppInitItem() {
    }

    /**
     * Flags are parsed with Boolean.valueOf, so only "true" in any letter case sets them, while
     * null, "false" or "yes" give false. appInit stays null in this constructor, and only the
     * class name is kept.
     */
    public AppInitItem(String appInitClassName, String coordinate, int priority, String description, String asyncInit, String processes, String onlyForDebug, int processStage, String isSingleInstance, String independentThread) {
        this.coordinate = coordinate;
        this.priority = priority;
        this.description = description;
        this.asyncInit = Boolean.valueOf(asyncInit).booleanValue();
        this.processes = processes;
        this.onlyForDebug = Boolean.valueOf(onlyForDebug).booleanValue();
        this.processStage = processStage;
        this.appInitClassName = appInitClassName;
        this.isSingleInstance = Boolean.valueOf(isSingleInstance).booleanValue();
        this.independentThread = Boolean.valueOf(independentThread).booleanValue();
    }

    /**
     * Takes the flags in a different order, with processStage last, and reorders them for the
     * other constructor. The class name comes from getCanonicalName, which returns null for
     * anonymous or local classes. iAppInit must be non-null.
     */
    public AppInitItem(IAppInit iAppInit, String coordinate, int priority, String description, String asyncInit, String processes, String onlyForDebug, String isSingleInstance, String independentThread, int processStage) {
        this(iAppInit.getClass().getCanonicalName(), coordinate, priority, description, asyncInit, processes, onlyForDebug, processStage, isSingleInstance, independentThread);
        this.appInit = iAppInit;
    }

    @Override
    public int compareTo(Object another) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{another}, this, patch$Redirect, false, 10230, new Class[]{Object.class}, Integer.TYPE);
        return proxy.isSupport ? ((Integer) proxy.result).intValue() : compareTo((AppInitItem) another);
    }

    public String timeInfo(long startTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(startTime)}, this, patch$Redirect, false, 10229, new Class[]{Long.TYPE}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // A step taking 100 ms or more gets the slow-step warning prefix. For example, time 120
        // with startTime 300 prints the warning line that reports 300ms and 120ms, while time 99
        // gets the plain indented line.
        if (this.time >= 100) {
            return String.format("[耗时警告]* [%s][%s][是否异步=%s][description=%s][App启动%sms后开始执行][耗时=%sms]", this.coordinate, Integer.valueOf(this.priority), String.valueOf(this.asyncInit), this.description, Long.valueOf(startTime), Long.valueOf(this.time));
        } else {
            return String.format("          * [%s][%s][是否异步=%s][description=%s][App启动%sms后开始执行][耗时=%sms]", this.coordinate, Integer.valueOf(this.priority), String.valueOf(this.asyncInit), this.description, Long.valueOf(startTime), Long.valueOf(this.time));
        }
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 10228, new Class[0], String.class);
        return proxy.isSupport ? (String) proxy.result : String.format("        * [%s][%s][是否异步=%s][description=%s]", this.coordinate, Integer.valueOf(this.priority), String.valueOf(this.asyncInit), this.description);
    }

    public int compareTo(AppInitItem appInitItem) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appInitItem}, this, patch$Redirect, false, 10227, new Class[]{AppInitItem.class}, Integer.TYPE);
        // Sorts in ascending priority order, so priority 1 comes before priority 5. Equal
        // priorities compare as 0, which leaves their relative order to the sorting routine.
        return proxy.isSupport ? ((Integer) proxy.result).intValue() : Integer.compare(this.priority, appInitItem.priority);
    }
}
