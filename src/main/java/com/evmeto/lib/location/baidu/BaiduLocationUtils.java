package com.evmeto.lib.location.baidu;

import com.baidu.location.LocationClientOption;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.location.core.LocationConstants;

public class BaiduLocationUtils {

    public static PatchRedirect patchRedirect;

    /**
     * Every level shares the same base settings, and higher levels only add switches. LEVEL_POI
     * and any unknown level fall into the default branch, which sets the most.
     */
    public static LocationClientOption createClientOption(@LocationConstants.LocationLevel int level) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(level)}, null, patchRedirect, true, 7318, new Class[]{Integer.TYPE}, LocationClientOption.class);
        if (proxy.isSupport) {
            return (LocationClientOption) proxy.result;
        }
        LocationClientOption option = new LocationClientOption();

        switch (level) {
            case LocationConstants.LocationLevel.LEVEL_GEO:
                option.A(LocationClientOption.LocationMode.Hight_Accuracy);
                option.t("bd09ll");
                // This 0 is replaced by the interval that configure passes in afterwards.
                option.I(0);
                option.C(false);
                option.B(false);
                option.v(true);
                option.a(false);
                break;
            case LocationConstants.LocationLevel.LEVEL_NAME:
                option.A(LocationClientOption.LocationMode.Hight_Accuracy);
                option.t("bd09ll");
                option.I(0);
                // LEVEL_NAME differs from LEVEL_GEO only by this call.
                option.w(true);
                option.C(false);
                option.B(false);
                option.v(true);
                option.a(false);
                break;
            case LocationConstants.LocationLevel.LEVEL_ADMIN_AREA:
                option.A(LocationClientOption.LocationMode.Hight_Accuracy);
                option.t("bd09ll");
                option.I(0);
                option.w(true);
                // LEVEL_ADMIN_AREA adds only this on top of the LEVEL_NAME settings.
                option.y(true);
                option.C(false);
                option.B(false);
                option.v(true);
                option.a(false);
                break;
            default:
                option.A(LocationClientOption.LocationMode.Hight_Accuracy);
                option.t("bd09ll");
                option.I(0);
                option.w(true);
                option.C(false);
                option.B(false);
                option.v(true);
                option.y(true);
                // Only the default branch sets this.
                option.z(true);
                option.a(false);
        }

        return option;
    }
}
