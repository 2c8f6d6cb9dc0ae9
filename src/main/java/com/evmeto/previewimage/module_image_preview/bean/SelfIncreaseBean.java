/*
 * Pairs an image URL with a sequence number taken from a static counter shared by all instances,
 * so two beans built from the same URL still differ. equals needs both the URL and the number to
 * match, unless PatchProxy.proxy returns a result marked isSupport, which is used instead.
 */
package com.evmeto.previewimage.module_image_preview.bean;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class SelfIncreaseBean implements Serializable {

    public static int selfIncrease = 0;

    public String url;
    public int num;

    public static PatchRedirect patch$Redirect;

    public SelfIncreaseBean(String url) {
        this.url = url;
        // Post-increment, so the first bean gets 0 and the second gets 1, and the counter keeps
        // rising for as long as the class stays loaded.
        num = selfIncrease++;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        PatchProxyResult equalsPatchProxyResult = PatchProxy.proxy(new Object[]{obj}, this, patch$Redirect, false, 2677, new Class[]{Object.class}, boolean.class);
        if (equalsPatchProxyResult.isSupport) {
            return (Boolean) equalsPatchProxyResult.result;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelfIncreaseBean)) {
            return false;
        }

        SelfIncreaseBean another = (SelfIncreaseBean) obj;
        return url.equals(another.url) && num == another.num;
    }

    public String getUrl() {
        return url;
    }
}
