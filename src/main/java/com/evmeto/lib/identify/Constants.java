package com.evmeto.lib.identify;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface Constants {

    PatchRedirect patchRedirect = null;

    /**
     * DYIdentifyHelper stores the OAID under this store name and key.
     */
    String oaidSpName = "kv_map_oaid";
    String oaidKey = "kv_key_oaid";

    String logTag = "DYOaidHelper";

    /**
     * Values must stay upper case because IdSupplierFactory upper-cases Build.MANUFACTURER before
     * matching. ALPS, MOTOROLA and ASUS have no case there and yield null.
     */
    String MANUFACTURER_HUAWEI = "HUAWEI";//华为
    String MANUFACTURER_XIAOMI = "XIAOMI";//小米
    String MANUFACTURER_VIVO = "VIVO";//VIVO
    String MANUFACTURER_OPPO = "OPPO";//OPPO
    String MANUFACTURER_MOTOROLA = "MOTOROLA";//摩托罗拉
    String MANUFACTURER_LENOVO = "LENOVO";//联想
    String MANUFACTURER_ASUS = "ASUS";//华硕
    String MANUFACTURER_SAMSUNG = "SAMSUNG";//三星
    String MANUFACTURER_MEIZU = "MEIZU";//魅族
    String MANUFACTURER_ALPS = "ALPS";
    String MANUFACTURER_NUBIA = "NUBIA";//nubia 努比亚

}
