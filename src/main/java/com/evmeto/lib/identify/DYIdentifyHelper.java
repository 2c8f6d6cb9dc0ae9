/*
 * Provides one lazily created shared instance that looks up the device OAID and Android ID.
 * initSupplier picks a vendor supplier from IdSupplierFactory and, when it is supported, asks it
 * to fetch the ID with this object as the callback. onSuccess keeps any non-empty OAID in the
 * field and in the DYKV store named by Constants. getOaid reads the field first and falls back to
 * that store, so a value survives restarts. Each public method first asks PatchProxy and returns
 * its result instead when it reports support.
 */
package com.evmeto.lib.identify;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;
import com.evmeto.lib.utils.DYKV;

public class DYIdentifyHelper implements IdSupplierCallback {
    public static PatchRedirect patchRedirect180;

    public String oaid;

    public static DYIdentifyHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null,
                patchRedirect180, true, 1407, new Class[0], DYIdentifyHelper.class);
        // LazyHolder creates INSTANCE on its first access, so every caller gets the same object.
        return proxy.isSupport ? (DYIdentifyHelper) proxy.result : LazyHolder.getInstance();
    }

    @Override
    public void onSuccess(String oaid) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{oaid}, this,
                patchRedirect180, false, 1410, new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }

        // Null or empty IDs are dropped, so a blank result never overwrites a stored OAID.
        if (!TextUtils.isEmpty(oaid)) {
            this.oaid = oaid;
            DYKV.getByName(Constants.oaidSpName).putString(Constants.oaidKey, oaid);
        }
    }

    public String getAndroidId(Context context) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this,
                patchRedirect180, false, 1411, new Class[]{Context.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }

        // A null context gives "" instead of an exception; a failed lookup also leaves "" after
        // logging.
        if (context == null) {
            return "";
        }

        String androidId = "";
        try {
            androidId = Settings.Secure
                    .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "getAndroidId error :" + e.getMessage());
        }

        return androidId;
    }

    public String getOaid() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this,
                patchRedirect180, false, 1409, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }

        // The "" default means the field stays empty when nothing was ever saved, and each later
        // call reads the store again until a value appears.
        if (TextUtils.isEmpty(oaid)) {
            oaid = DYKV.getByName(Constants.oaidSpName).getString(Constants.oaidKey, "");
            LibIdentifyLogUtil.log("DYOaidHelper", "从缓存中读oaid : " + oaid);
        }

        return oaid;
    }

    /**
     * @param context context
     * @return int 1表示支持，-1表示不支持
     */
    public int initSupplier(Context context) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this,
                patchRedirect180, false, 1408, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return (int) proxy.result;
        }

        IdSupplier supplier = IdSupplierFactory.create();
        // Returns 1 once the fetch has been started; the ID arrives later through onSuccess, so a
        // getOaid call right after may still return the cached or empty value.
        if (context != null && supplier != null && supplier.isSupported(context)) {
            supplier.fetchId(context, this);
            return 1;
        }
        return -1;
    }

    private DYIdentifyHelper() {

    }

    @Override
    public void onFail(String err) {
    }

    public static class LazyHolder {
        public static PatchRedirect patchRedirect;
        public static final DYIdentifyHelper INSTANCE = new DYIdentifyHelper();

        public static DYIdentifyHelper getInstance() {
            return INSTANCE;
        }
    }
}
