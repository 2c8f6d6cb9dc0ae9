/*
 * Holds the share configuration registered under base_share_config as a ShareConfigInitBean and
 * answers lookups for its mini name and per-key mini paths. Values from setValue or onDataLoaded
 * are cast to ShareConfigInitBean before the base class stores them, so another type fails with
 * ClassCastException.
 */
package com.evmeto.config;

import com.evmeto.init.api.config.BaseStaticConfigInit;
import com.evmeto.init.common.config.ConfigInit;
import com.evmeto.sdk.sharebridge.bean.ShareConfigInitBean;

@ConfigInit(initConfigKey = "base_share_config", isSingleInstance = true)
public class ShareInitConfig extends BaseStaticConfigInit {


    public static ShareInitConfig instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ShareInitConfig getInstance() {
        if (instance == null) {
            instance = new ShareInitConfig();
        }
        return instance;
    }

    /**
     * The value type: the class extends the raw base, so the generic argument cannot be read.
     */
    @Override
    public java.lang.reflect.Type getDataType() {
        return ShareConfigInitBean.class;
    }

    @Override
    public void onStart() {

    }

    /**
     * Loaded (or cached) config data becomes the current value.
     */
    @Override
    public void onDataLoaded(Object data) {
        setValue(data);
    }

    public void applyConfig(ShareConfigInitBean bean) {
        // Calls super.setValue directly because this class's setValue override calls applyConfig,
        // so a plain setValue here would recurse without end.
        super.setValue(bean);
    }

    /**
     * Returns an empty string while the inherited data field is null.
     */
    public String getMiniName() {
        if (data != null) {
            return ((ShareConfigInitBean) data).miniName;
        } else {
            return "";
        }
    }

    /**
     * Returns an empty string only when there is no data or no miniPath; otherwise the result is
     * whatever miniPath.get gives for the key.
     */
    public String getMiniPath(String key) {
        if (data != null && ((ShareConfigInitBean) data).miniPath != null) {
            return ((ShareConfigInitBean) data).miniPath.get(key);
        } else {
            return "";
        }
    }

    @Override
    public void setValue(Object value) {
        applyConfig((ShareConfigInitBean) value);
    }

    public boolean isDynamic() {
        return false;
    }

    public interface Path {

        String GROUP = "group";
        String DETAIL = "detail";
    }
}
