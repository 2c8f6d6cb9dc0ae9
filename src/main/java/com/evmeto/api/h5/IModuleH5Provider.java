package com.evmeto.api.h5;

import android.content.Context;
import android.view.View;

import com.evmeto.lib.dyrouter.api.IDYProvider;

import java.util.Map;

/**
 * Routed H5 module (implemented by com.evmeto.module.h5.ModuleH5Provider): opens pages in the
 * in-app WebView and acts on the current web screen.
 */
public interface IModuleH5Provider extends IDYProvider {

    /**
     * Sets the right title-bar button of the current web screen.
     */
    void openUrlWithClickListener(Context context, String url, View.OnClickListener clickListener);

    /**
     * Opens the url; addCommonParams decides whether the common parameters are added.
     */
    void openUrlWithFlag(Context context, String url, boolean addCommonParams);

    /**
     * Applies a right action url to the current web screen.
     */
    void openH5Page(Context context, String weburl);

    /**
     * Opens the url with the common parameters.
     */
    void loadH5Url(Context context, String url);

    /**
     * Opens the page named by params.get("url").
     */
    void openH5WithParams(Context context, Map params);

    /**
     * Closes the current web screen.
     */
    void openH5Home(Context context);

    /**
     * Shows or hides the title of the current web screen.
     */
    void setH5Enabled(Context context, boolean enabled);

    /**
     * Hands a title to the current web screen.
     */
    void openUrl(Context context, String url);
}
