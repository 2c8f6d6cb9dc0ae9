/*
 * Source of a single Patch. The constants choose the source, and PatchLoaderProxy maps each of
 * them to a concrete loader.
 */
package com.evmeto.lib.huskar.core;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

public abstract interface PatchLoader {

    public static PatchRedirect patch$Redirect = null;
    //网络加载方式
    public static final int NET = 1;
    //从本地缓存读
    public static final int LOCAL = 2;

    public static final int MOCK = 3;


    public abstract Patch load(Context context, PatchLoadCallback patchLoadFailCallback);

}
