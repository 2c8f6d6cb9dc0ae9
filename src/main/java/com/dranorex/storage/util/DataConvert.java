/*
 * Converts between the stored DYStorageDataBean and the DYStorageDataProtocol interface. On the
 * way in, it turns a caller's lifetime in seconds into an absolute expiry time.
 */
package com.dranorex.storage.util;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.dranorex.storage.DYStorageDataProtocol;
import com.dranorex.storage.mmkv.DYStorageCache;

public class DataConvert {
    public static PatchRedirect patchRedirect;

    public static DYStorageDataProtocol toProtocol(@NonNull DYStorageCache.DYStorageDataBean bean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bean}, null, patchRedirect, true, 9097, new Class[]{DYStorageCache.DYStorageDataBean.class}, DYStorageDataProtocol.class);
        if (result.isSupport) {
            return (DYStorageDataProtocol) result.result;
        }
        // Returns a view whose getters read the bean's fields on each call, so later changes to
        // the bean show through. maxAge comes back as the stored absolute time, not seconds.
        return new DYStorageDataProtocol() {
            public static PatchRedirect patchRedirect;

            @Override // com.dranorex.storage.DYStorageDataProtocol
            public String getKey() {
                return bean.key;
            }

            @Override // com.dranorex.storage.DYStorageDataProtocol
            public String getValue() {
                return bean.value;
            }

            @Override // com.dranorex.storage.DYStorageDataProtocol
            public long getMaxAge() {
                return bean.maxAge;
            }

            @Override // com.dranorex.storage.DYStorageDataProtocol
            public String getTag() {
                return bean.tag;
            }
        };
    }

    public static DYStorageCache.DYStorageDataBean toBean(@NonNull DYStorageDataProtocol dataProtocol) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dataProtocol}, null, patchRedirect, true, 9096, new Class[]{DYStorageDataProtocol.class}, DYStorageCache.DYStorageDataBean.class);
        if (result.isSupport) {
            return (DYStorageCache.DYStorageDataBean) result.result;
        }
        DYStorageCache.DYStorageDataBean bean = new DYStorageCache.DYStorageDataBean();
        bean.key = dataProtocol.getKey();
        // Example: a getMaxAge of 60 at time 1,000,000 ms gives maxAge 1,060,000, which
        // DYStorageCache later compares directly against currentTimeMillis.
        bean.maxAge = System.currentTimeMillis() + (dataProtocol.getMaxAge() * 1000L);
        bean.value = dataProtocol.getValue();
        bean.tag = dataProtocol.getTag();
        return bean;
    }
}
