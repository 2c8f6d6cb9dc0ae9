/*
 * Pairs the name of an app class to redirect with the name of the patch class whose instance the
 * executor stores in that class's PatchRedirect field. Both are plain strings, resolved later by
 * class loading.
 */
package com.evmeto.lib.huskar.core;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class PatchClassInfo {


    public static PatchRedirect patch$Redirect;
    /**
     * 所需要替换的类
     */
    public String patchedClassName;
    /**
     * 替换上去的类
     **/
    public String patchClassName;

    public PatchClassInfo(String patchedClassName, String patchClassName) {
        this.patchedClassName = patchedClassName;
        this.patchClassName = patchClassName;
    }

    @Override
    public String toString() {
        return "PatchClassInfo{" +
                "patchedClassName='" + patchedClassName + '\'' +
                ", patchClassName='" + patchClassName + '\'' +
                '}';
    }
}
