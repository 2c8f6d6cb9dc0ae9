/*
 * Supplies the common request parameters that MH5APIHelper places first when its encrypt flag is
 * set. Unless the patch proxy supplies a list, the result is a new empty list, so those URLs carry
 * only their fixed and caller parameters.
 */
package com.evmeto.module.h5.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;

import java.util.ArrayList;
import java.util.List;

public class UserUtil {
    public static PatchRedirect patchRedirect;

    public static List<SdkNetParameterBean> getCommonParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5297, new Class[0], List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        return new ArrayList<>();
    }
}
