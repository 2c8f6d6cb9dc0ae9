package com.evmeto.lib.utils;

/**
 * Thread helpers.
 */
public class DYThreadUtils {

    /**
     * Number of live threads in this process.
     */
    public static int getThreadCount() {
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        while (group != null && group.getParent() != null) {
            group = group.getParent();
        }
        return group == null ? Thread.activeCount() : group.activeCount();
    }
}
