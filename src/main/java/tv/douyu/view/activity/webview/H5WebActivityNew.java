/*
 * Opens a web page screen configured entirely from Intent extras. Every static start method
 * funnels into launch, which packs title, URL, page type, colour and flags into extras and starts
 * the activity. onBeforeReadIntent later unpacks the same keys into the public fields. getLoadUrl
 * then prefers the page type's URL over the raw url, shouldSetTitleFromWeb exposes autoTitle, and
 * onCreate applies titleColor. Every method except the last two simple overrides first calls
 * PatchProxy.proxy and runs its own body only when the result's isSupport is false.
 */
package tv.douyu.view.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.module.h5.R;

import tv.douyu.misc.util.WebPageType;

public class H5WebActivityNew extends AbstractDYWebActivity {

    /**
     * Raw address from the url extra; getLoadUrl uses it only when pageType is null.
     */
    public String url;
    /**
     * Read from auto_title (default false) and returned unchanged by shouldSetTitleFromWeb.
     */
    public boolean autoTitle;
    /**
     * Filled from the isLandscape and goback extras, both defaulting to false when absent.
     */
    public boolean landscape;
    public boolean goBack;

    /**
     * -1 means no custom title bar colour: launchers pass -1 for it and onBeforeReadIntent falls
     * back to -1.
     */
    public int titleColor;
    // 固定页面类型，非空时使用其链接
    public WebPageType pageType;
    /**
     * Shared by every proxied method here, each call passing it together with its own numeric id.
     */
    public static PatchRedirect patchRedirect102;

    /**
     * Titles the page with the app_config_name string, so context must be non-null here: getString
     * runs before launch's null fallback.
     */
    public static void startWithAppTitle(Context context, String url) {
        if (!PatchProxy.proxy(new Object[]{context, url}, null, patchRedirect102, true, 5200, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            launch(context, context.getString(R.string.app_config_name), url, null, true, -1, true, false);
        }
    }

    /**
     * Same defaults as startWithAppTitle, but with a caller-given title: autoTitle and goBack on,
     * no colour, landscape off.
     */
    public static void startWithTitle(Context context, String title, String uri) {
        if (!PatchProxy.proxy(new Object[]{context, title, uri}, null, patchRedirect102, true, 5201, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupport) {
            launch(context, title, uri, null, true, -1, true, false);
        }
    }

    /**
     * Passes url as null so that getLoadUrl takes the address from webPageType. webPageType must
     * be non-null because getTitle is called on it. goBack is off here, unlike the URL-based
     * starters.
     */
    public static void startWithPageType(Context context, WebPageType webPageType) {
        if (!PatchProxy.proxy(new Object[]{context, webPageType}, null, patchRedirect102, true, 5205, new Class[]{Context.class, WebPageType.class}, Void.TYPE).isSupport) {
            launch(context, webPageType.getTitle(), null, webPageType, true, -1, false, false);
        }
    }

    public static void startWithPageTypeGoBack(Context context, WebPageType webPageType, boolean goBack) {
        if (!PatchProxy.proxy(new Object[]{context, webPageType, new Byte(goBack ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5206, new Class[]{Context.class, WebPageType.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            launch(context, webPageType.getTitle(), null, webPageType, true, -1, goBack, false);
        }
    }

    /**
     * The only page-type starter that lets the caller choose both autoTitle and goBack.
     */
    public static void startWithPageTypeFlags(Context context, WebPageType webPageType, boolean autoTitle, boolean goBack) {
        if (!PatchProxy.proxy(new Object[]{context, webPageType, new Byte(autoTitle ? (byte) 1 : (byte) 0), new Byte(goBack ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5207, new Class[]{Context.class, WebPageType.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            launch(context, webPageType.getTitle(), null, webPageType, autoTitle, -1, goBack, false);
        }
    }

    /**
     * Like startWithPageTypeFlags with goBack fixed to false; the boolean parameter comes before
     * the page type.
     */
    public static void startWithPageTypeAutoTitle(Context context, boolean autoTitle, WebPageType webPageType) {
        if (!PatchProxy.proxy(new Object[]{context, new Byte(autoTitle ? (byte) 1 : (byte) 0), webPageType}, null, patchRedirect102, true, 5208, new Class[]{Context.class, Boolean.TYPE, WebPageType.class}, Void.TYPE).isSupport) {
            launch(context, webPageType.getTitle(), null, webPageType, autoTitle, -1, false, false);
        }
    }

    /**
     * Keeps autoTitle on while setting a colour, whereas startWithTitleColor turns autoTitle off.
     */
    public static void startWithPageTypeColor(Context context, WebPageType webPageType, int titleColor) {
        if (!PatchProxy.proxy(new Object[]{context, webPageType, new Integer(titleColor)}, null, patchRedirect102, true, 5204, new Class[]{Context.class, WebPageType.class, Integer.TYPE}, Void.TYPE).isSupport) {
            launch(context, webPageType.getTitle(), null, webPageType, true, titleColor, false, false);
        }
    }

    /**
     * autoTitle is false here, so shouldSetTitleFromWeb reports false for this page.
     */
    public static void startWithTitleColor(Context context, String title, String url, int titleColor) {
        if (!PatchProxy.proxy(new Object[]{context, title, url, new Integer(titleColor)}, null, patchRedirect102, true, 5203, new Class[]{Context.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            launch(context, title, url, null, false, titleColor, true, false);
        }
    }

    public static void startWithAutoTitle(Context context, String title, String url, boolean autoTitle) {
        if (!PatchProxy.proxy(new Object[]{context, title, url, new Byte(autoTitle ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5202, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            launch(context, title, url, null, autoTitle, -1, true, false);
        }
    }

    /**
     * 启动页面，参数通过Intent extra传递；context为空时使用全局context启动
     */
    public static void launch(Context context, String title, String url, WebPageType pageType, boolean autoTitle, int titleColor, boolean goBack, boolean islandscape) {
        // The extra keys written below must match those read in onBeforeReadIntent; renaming one
        // side silently yields the default value.
        if (!PatchProxy.proxy(new Object[]{context, title, url, pageType, new Byte(autoTitle ? (byte) 1 : (byte) 0), new Integer(titleColor), new Byte(goBack ? (byte) 1 : (byte) 0), new Byte(islandscape ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5209, new Class[]{Context.class, String.class, String.class, WebPageType.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            Intent i = new Intent(context == null ? DYEnvConfig.application : context, H5WebActivityNew.class);
            i.putExtra("url", url);
            i.putExtra("title", title);
            // pageType goes in as a Serializable extra and is read back with getSerializableExtra,
            // so a null pageType stays null.
            i.putExtra("type", pageType);
            i.putExtra("title_color", titleColor);
            i.putExtra("auto_title", autoTitle);
            i.putExtra("goback", goBack);
            i.putExtra("isLandscape", islandscape);
            // A null context also fails instanceof, so both the application-context launch and any
            // non-Activity context get FLAG_ACTIVITY_NEW_TASK, which Android needs to start an
            // activity from outside an activity. setFlags replaces any flags set earlier.
            if (!(context instanceof Activity)) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (context == null) {
                DYEnvConfig.application.startActivity(i);
            } else {
                context.startActivity(i);
            }
        }
    }

    /**
     * The only starter that can set the landscape flag. Like startWithAppTitle, it needs a
     * non-null context for getString.
     */
    public static void startWithOptions(Context context, String url, boolean islandscape, boolean autoTitle) {
        if (!PatchProxy.proxy(new Object[]{context, url, new Byte(islandscape ? (byte) 1 : (byte) 0), new Byte(autoTitle ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5199, new Class[]{Context.class, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            launch(context, context.getString(R.string.app_config_name), url, null, autoTitle, -1, true, islandscape);
        }
    }

    @Override
    public String getLoadUrl() {
        // When the proxy reports isSupport, its result is returned instead of the computed URL.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect102, false, 5196, new Class[0], String.class);
        if (!result.isSupport) {
            // Example: startWithPageType sends url null plus a page type, so the page type's URL
            // is loaded. startWithTitle sends no type, so its url is used. If both are null the
            // result is null.
            return pageType == null ? url : pageType.getUrl();
        }
        return (String) result.result;
    }

    @Override
    public void onBeforeReadIntent() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect102, false, 5197, new Class[0], Void.TYPE).isSupport) {
            super.onBeforeReadIntent();
            // Each field falls back to false, -1 or null when its extra is missing, so an Intent
            // built elsewhere gets no colour and no title taken from the web.
            autoTitle = getIntent().getBooleanExtra("auto_title", false);
            pageType = (WebPageType) getIntent().getSerializableExtra("type");
            titleColor = getIntent().getIntExtra("title_color", -1);
            url = getIntent().getStringExtra("url");
            goBack = getIntent().getBooleanExtra("goback", false);
            landscape = getIntent().getBooleanExtra("isLandscape", false);
        }
    }

    @Override
    public void readIntent() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect102, false, 5198, new Class[0], Void.TYPE).isSupport) {
            // Adds nothing beyond the proxy check and defers entirely to the superclass.
            super.readIntent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect102, false, 5195, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            super.onCreate(savedInstanceState);
            // The status bar is switched to light mode (second argument true) on every creation.
            DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
            // Skips the colour call for the -1 default, so only an explicitly passed colour is
            // applied.
            if (titleColor != -1) {
                setTitleBarColor(titleColor);
            }
        }
    }

    @Override
    public boolean shouldSetTitleFromWeb() {
        return autoTitle;
    }


    /**
     * Returns true unconditionally, with no proxy check.
     */
    @Override
    public boolean isRefreshEnabled() {
        return true;
    }
}
