/*
 * Routes H5 requests from other modules to web activities. Each method first offers the call to
 * the patch proxy and returns at once when the proxy reports isSupport. Three methods start a web
 * activity from the given context. The other four act only when that context is itself an
 * AbstractDYWebActivity, and do nothing for any other Context. No state is kept between calls, so
 * every effect depends only on the arguments.
 */
package com.evmeto.module.h5;

import android.content.Context;
import android.view.View;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.Map;

import tv.douyu.view.activity.webview.AbstractDYWebActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.H5WebActivityNew;

@Route
public class ModuleH5Provider implements IModuleH5Provider {
    public static PatchRedirect patchRedirect;

    @Override
    public void openUrlWithClickListener(Context context, String url, View.OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{context, url, clickListener}, this, patchRedirect, false, 5255, new Class[]{Context.class, String.class, View.OnClickListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // A plain Context, such as the application or a non-web activity, is ignored without
        // error. Only a web activity can take the right-hand button together with its click
        // listener.
        if (context instanceof AbstractDYWebActivity) {
            ((AbstractDYWebActivity) context).setRightButton2(url, clickListener);
        }
    }

    @Override
    public void openUrlWithFlag(Context context, String url, boolean addCommonParams) {
        if (PatchProxy.proxy(new Object[]{context, url, new Byte(addCommonParams ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5252, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The flag is passed through unchanged, so the caller decides whether common parameters
        // are added. loadH5Url makes the same call with the flag fixed to true.
        H5WebActivity.openWithAppNameAutoTitle(context, url, addCommonParams);
    }

    @Override
    public void openH5Page(Context context, String weburl) {
        if (PatchProxy.proxy(new Object[]{context, weburl}, this, patchRedirect, false, 5256, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The URL becomes the right-hand action of the current web activity; no new page is
        // started here.
        if (context instanceof AbstractDYWebActivity) {
            ((AbstractDYWebActivity) context).applyRightAction(weburl);
        }
    }

    @Override
    public void loadH5Url(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, this, patchRedirect, false, 5251, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        H5WebActivity.openWithAppNameAutoTitle(context, url, true);
    }

    @Override
    public void openH5WithParams(Context context, Map params) {
        if (PatchProxy.proxy(new Object[]{context, params}, this, patchRedirect, false, 5250, new Class[]{Context.class, Map.class}, Void.TYPE).isSupport) {
            return;
        }
        // params must not be null, and its "url" entry must be a String or absent. An absent entry
        // passes null as the URL, and any other type throws ClassCastException. Other entries in
        // the map are ignored.
        H5WebActivityNew.startWithAppTitle(context, (String) params.get("url"));
    }

    @Override
    public void openH5Home(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 5254, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Closes the current web page instead of opening another one. Nothing happens when the
        // context is not a web activity.
        if (context instanceof AbstractDYWebActivity) {
            ((AbstractDYWebActivity) context).closePage();
        }
    }

    @Override
    public void setH5Enabled(Context context, boolean enabled) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5257, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // enabled is handed straight to setShowTitle, so false hides the title bar of the current
        // web activity.
        if (context instanceof AbstractDYWebActivity) {
            ((AbstractDYWebActivity) context).setShowTitle(enabled);
        }
    }

    @Override
    public void openUrl(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, this, patchRedirect, false, 5253, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The string goes to setTitleFromJs on the current web activity, and no page is opened.
        if (context instanceof AbstractDYWebActivity) {
            ((AbstractDYWebActivity) context).setTitleFromJs(url);
        }
    }
}
