/*
 * Mutable holder of three public fields, one of generic type T, with no logic.
 */
package com.evmeto.lib.hawkeye;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class PerformanceBean<T> {
    public static PatchRedirect patch$Redirect;
    public String ac;
    public T e;
    public long oct;

    public PerformanceBean() {
    }

}
