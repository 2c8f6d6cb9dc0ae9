/*
 * Defines web page entries, each with a title string resource, an id, a token flag and a reload
 * flag, and builds their page URLs. Both instance getUrl calls delegate to the static getUrl. The
 * boolean variant first adds a disableNewWeb=1 parameter when isNew is false. Every public method
 * except getId first calls PatchProxy; when the result reports isSupport, its result is returned
 * in place of the method body.
 */
package tv.douyu.misc.util;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.h5.R;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public enum WebPageType implements Serializable {

    /**
     * 我的主播等级
     */
    MY_ANCHOR_LEVEL(R.string.my_anchor_level, "19", true);

    /**
     * Static form that takes the entry explicitly, so a URL for a type is decided in one place.
     * The proxy call passes a null receiver because there is no instance.
     */
    public static String getUrl(WebPageType type, SdkNetParameterBean... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, params}, null, patch$Redirect, true, 5191,
                new Class[]{WebPageType.class, SdkNetParameterBean[].class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        String url = "";
        switch (type) {
            case MY_ANCHOR_LEVEL:
                break;
            default:
                break;
        }
        return url;
    }

    public static PatchRedirect patch$Redirect;
    public String id = null;
    public int titleRes = 0;
    public boolean needToken;
    public boolean reloadCurrentPage;

    /**
     * Sets only the title resource: id stays null, both flags stay false, and a non-positive
     * resource gets no fallback.
     */
    WebPageType(int Id) {
        this.titleRes = Id;
    }

    /**
     * Shorthand that leaves reloadCurrentPage false.
     */
    WebPageType(int titleRes, String id, boolean needToken) {
        this(titleRes, id, needToken, false);
    }

    WebPageType(int titleRes, String id, boolean needToken, boolean reload) {
        // A non-positive resource id, for example 0, is replaced with R.string.app_label so
        // getTitle has a string to resolve.
        if (titleRes <= 0) {
            this.titleRes = R.string.app_label;
        } else {
            this.titleRes = titleRes;
        }
        this.id = id;
        this.needToken = needToken;
        this.reloadCurrentPage = reload;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 5190, new Class[0],
                String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Resolves the resource through DYEnvConfig.application, so that field must be set before
        // the first call.
        return DYEnvConfig.application.getResources().getString(titleRes);
    }

    public String getUrl(SdkNetParameterBean... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, patch$Redirect, false, 5188,
                new Class[]{SdkNetParameterBean[].class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getUrl(this, params);
    }

    public String getUrl(boolean isNew, SdkNetParameterBean... params) {
        // The boolean is passed to the proxy boxed as a Byte, 1 for true and 0 for false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isNew ? (byte) 1 : (byte) 0), params}, this,
                patch$Redirect, false, 5189, new Class[]{boolean.class, SdkNetParameterBean[].class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        if (isNew) {
            return getUrl(this, params);
        } else {
            // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList before the
            // extra parameter is added. The caller's array is left unchanged.
            ArrayList<SdkNetParameterBean> list = new ArrayList<>(Arrays.asList(params));
            list.add(new SdkNetParameterBean("disableNewWeb", "1"));
            return getUrl(this, list.toArray(new SdkNetParameterBean[list.size()]));
        }
    }

}
