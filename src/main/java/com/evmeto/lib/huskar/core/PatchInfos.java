/*
 * Contract for the patch dex's entry class, which lists the app classes to redirect and their
 * patch classes.
 */
package com.evmeto.lib.huskar.core;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.List;

//该接口的实现在Patch的补丁包中

public interface PatchInfos {

    public static PatchRedirect patch$Redirect = null;
    //获取被修改的类信息
    List<PatchClassInfo> getPatchedClassesInfo();
}
