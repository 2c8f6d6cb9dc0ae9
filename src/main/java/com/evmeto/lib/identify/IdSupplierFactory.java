/*
 * Chooses an OAID supplier by Build.MANUFACTURER, matched case-insensitively against eight names
 * from Constants. It returns null when the manufacturer is empty or is not one of them, and
 * initSupplier then reports -1. PatchProxy may supply the result instead when it reports support.
 */
package com.evmeto.lib.identify;

import android.os.Build;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.supplier.IdSupplier;
import com.evmeto.lib.identify.supplier.huawei.HuaweiIdSupplier;
import com.evmeto.lib.identify.supplier.lenovo.LenovoIdSupplier;
import com.evmeto.lib.identify.supplier.meizu.MeizuIdSupplier;
import com.evmeto.lib.identify.supplier.nubia.NubiaOpenIdSupplier;
import com.evmeto.lib.identify.supplier.oppo.OppoOpenIdSupplier;
import com.evmeto.lib.identify.supplier.samsung.SamsungIdSupplier;
import com.evmeto.lib.identify.supplier.vivo.VivoIdSupplier;
import com.evmeto.lib.identify.supplier.xiaomi.XiaomiIdSupplier;

public class IdSupplierFactory {

    public static PatchRedirect patchRedirect;

    //判断设备是否支持
    public static IdSupplier create() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null,
                patchRedirect, true, 1412, new Class[0], IdSupplier.class);
        if (proxy.isSupport) {
            return (IdSupplier) proxy.result;
        }

        final String manufacturer = Build.MANUFACTURER;

        LibIdentifyLogUtil.log("DYOaidHelper", manufacturer);

        // Guards the switch, since switching on a null String would throw a NullPointerException.
        if (TextUtils.isEmpty(manufacturer)) {
            return null;
        }

        // Upper-casing lets a value such as "Xiaomi" match XIAOMI. Constants also defines
        // MOTOROLA, ASUS and ALPS, which have no case here and reach default.
        switch (manufacturer.toUpperCase()) {
            case Constants.MANUFACTURER_HUAWEI:
                return new HuaweiIdSupplier();

            case Constants.MANUFACTURER_XIAOMI:
                return new XiaomiIdSupplier();

            case Constants.MANUFACTURER_VIVO:
                return new VivoIdSupplier();

            case Constants.MANUFACTURER_OPPO:
                return new OppoOpenIdSupplier();

            case Constants.MANUFACTURER_NUBIA:
                return new NubiaOpenIdSupplier();

            case Constants.MANUFACTURER_MEIZU:
                return new MeizuIdSupplier();

            case Constants.MANUFACTURER_SAMSUNG:
                return new SamsungIdSupplier();

            case Constants.MANUFACTURER_LENOVO:
                return new LenovoIdSupplier();

            // Unlisted manufacturers are logged and get null.
            default:
                LibIdentifyLogUtil.log("DYOaidHelper", "不支持OAID读取");
                return null;
        }
    }
}
