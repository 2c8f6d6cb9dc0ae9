/*
 * Hosts a web page in an activity whose settings (address, title mode, title-bar color, share and
 * refresh buttons, orientation) all arrive as intent extras. Static helpers write those extras:
 * the open* wrappers supply defaults and pass through openPage, openPageInternal and
 * startWebActivity, while buildIntentFromMap and openFromMap copy loosely typed map entries. At
 * launch, onBeforeReadIntent copies the extras into fields, and the overridden hooks and
 * getLoadUrl answer from those fields. The chrome client calls refreshTitle and onPageLoaded2
 * whenever progress reaches 100. Most methods first call PatchProxy.proxy, and when the result's
 * isSupport is set they return its result instead of running their own body.
 */
package tv.douyu.view.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.module.h5.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.utils.ScreenHeightAdjustResizeUtil;

public class H5WebActivity extends AbstractDYWebActivity {

    /**
     * Handle passed to every PatchProxy.proxy call in the outer class, together with that call's
     * own integer id and argument types.
     */
    public static PatchRedirect patchRedirect102;
    /**
     * Read from the auto_title extra; when true, applyAutoTitle makes the title bar follow the
     * page title.
     */
    public boolean autoTitle;
    /**
     * Read from title_color, and -1 when that extra is absent; onCreate recolors the title bar
     * only for other values.
     */
    public int titleColor;
    /**
     * Read from the serialized type extra; when non-null its URL takes priority over url in
     * getLoadUrl, and MY_ANCHOR_LEVEL turns the light theme off.
     */
    public WebPageType pageType;

    /**
     * Read from the url extra; it is loaded only when pageType is null.
     */
    public String url;

    /**
     * Key of a serializable HashMap extra that onCreate reads; none of the builders in this class
     * set it.
     */
    public static final String EXT_MAP = "EXT_MAP";
    /**
     * Key looked up inside the EXT_MAP map; its value must be a Boolean, or onCreate's catch skips
     * the resize setup.
     */
    public static final String CONTAINS_INPUT = "containsInput"; //是否备含输入框

    @Override
    public boolean shouldSetTitleFromWeb() {
        return autoTitle;
    }

    /**
     * Read from the supportRefresh extra; among the builders here, only
     * startWebActivityWithRefresh or a map entry in buildIntentFromMap can make it true.
     */
    public boolean supportRefresh;

    /**
     * Read from isSupportShare and exposed through isMoreEnabled.
     */
    public boolean supportShare;

    /**
     * Static entry point the chrome client uses to run the private applyAutoTitle on the given
     * activity; a null activity throws unless the proxy handles the call.
     */
    public static void refreshTitle(H5WebActivity activity) {

        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect102, true, 5249, new Class[]{H5WebActivity.class}, Void.TYPE).isSupport) {
            return;
        }
        activity.applyAutoTitle();

    }

    @Override
    public boolean isRefreshEnabled() {
        return supportRefresh;
    }

    @Override
    public boolean isMoreEnabled() {
        return supportShare;
    }

    /**
     * 开启AutoTitle时 title的设置方案
     * 1. 优先从webView中获取
     * 2. webView标题为空时使用默认标题
     */
    private void applyAutoTitle() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect102, false, 5248, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Does nothing unless autoTitle is set, so pages opened with a fixed title keep it. A null
        // web view or a blank page title falls back to the base class's readTitleFromIntent.
        if (autoTitle) {
            if (webView != null && !TextUtils.isEmpty(webView.getTitle())) {
                setTitleText(webView.getTitle());
            } else {
                setTitleText(readTitleFromIntent());
            }
        }
    }


    /**
     * Locks orientation from the isLandscape extra: true gives landscape, and absent or false
     * forces portrait, so every instance is locked one way or the other. None of this class's
     * builders set isLandscape, so it arrives only through buildIntentFromMap or an intent built
     * elsewhere.
     */
    public void applyOrientation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect102, false, 5222, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (getIntent().getBooleanExtra("isLandscape", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Example: openPageType passes a null url along with a pageType, so the page type's URL is
     * loaded; openUrlWithTitle passes a null pageType, so the url extra is used. When neither
     * pageType nor url is set, the result is null.
     */
    @Override
    public String getLoadUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect102, false, 5224, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        if (pageType == null) {
            return url;
        } else {
            return pageType.getUrl();
        }

    }

    /**
     * 页面加载完成时回调，供子类扩展
     */
    public void onPageLoaded2() {

    }


    /**
     * Reacts to page completion. It reads the outer activity's webView, so it works only as an
     * inner instance, which createChromeClient creates.
     */
    public class H5WebChromeClient extends DYWebChromeClient {

        /**
         * Separate handle for this client's own PatchProxy.proxy calls.
         */
        public static PatchRedirect patchRedirect;

        /**
         * Private, so within this file only createChromeClient builds one.
         */
        private H5WebChromeClient() {
            super();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(newProgress)}, this, patchRedirect, false, 5156, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            super.onProgressChanged(view, newProgress);
            // Skips the completion work while the outer webView or its progress bar is not yet
            // available, so the title is never set against a missing view.
            if (webView == null || webView.getProgressbar() == null) {
                return;
            }
            // Each report of 100 refreshes the title first and then runs the subclass hook; if the
            // view reports 100 again, both run again.
            if (newProgress == 100) {
                refreshTitle(H5WebActivity.this);
                onPageLoaded2();
            }
        }
    }

    /**
     * Supplies H5WebChromeClient so that finishing a page updates the title and calls
     * onPageLoaded2.
     */
    @Override
    public DYWebChromeClient createChromeClient() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect102, false, 5247, new Class[0], DYWebChromeClient.class);
        if (proxyResult.isSupport) {
            return (DYWebChromeClient) proxyResult.result;
        }
        return new H5WebChromeClient();
    }

    /**
     * Copies the settings from the intent into fields, using the same keys that buildIntent,
     * startWebActivity and startWebActivityWithRefresh write. Missing extras become false, null or
     * -1.
     */
    @Override
    public void onBeforeReadIntent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect102, false, 5223, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Runs the base class's handling before these fields are filled.
        super.onBeforeReadIntent();
        autoTitle = getIntent().getBooleanExtra("auto_title", false);
        // The type extra must be a WebPageType or absent; buildIntentFromMap cannot supply one,
        // because it copies only numbers, booleans and strings.
        pageType = (WebPageType) getIntent().getSerializableExtra("type");
        titleColor = getIntent().getIntExtra("title_color", -1);
        url = getIntent().getStringExtra("url");

        supportShare = getIntent().getBooleanExtra("isSupportShare", false);
        supportRefresh = getIntent().getBooleanExtra("supportRefresh", false);
    }

    /**
     * Only delegates to the base class after the proxy check.
     */
    @Override
    public void readIntent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect102, false, 5225, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.readIntent();
    }

    /**
     * True for any pageType other than MY_ANCHOR_LEVEL, including null, so pages opened by plain
     * URL always use the light theme.
     */
    @Override
    public boolean isLightThemeEnabled() {
        return pageType != WebPageType.MY_ANCHOR_LEVEL;
    }

    /**
     * Fills the same nine extras as startWebActivity but returns the intent without starting it,
     * so a caller can adjust it and then pass it to startIntent. A null context falls back to the
     * application object. supportRefresh is not set, so refresh stays off.
     */
    public static Intent buildIntent(Context context, String title, String url, WebPageType pageType, boolean autoTitle, int titleColor, boolean enableGoBackOnTitle, boolean from_h5_jump, boolean reload_when_login, boolean isSupportShare) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, title, url, pageType, new Byte(autoTitle ? (byte) 1 : (byte) 0), new Integer(titleColor), new Byte(enableGoBackOnTitle ? (byte) 1 : (byte) 0), new Byte(from_h5_jump ? (byte) 1 : (byte) 0), new Byte(reload_when_login ? (byte) 1 : (byte) 0), new Byte(isSupportShare ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5245, new Class[]{Context.class, String.class, String.class, WebPageType.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Intent.class);
        if (proxyResult.isSupport) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent(context == null ? DYEnvConfig.application : context, H5WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", pageType);
        intent.putExtra("title_color", titleColor);
        intent.putExtra("auto_title", autoTitle);
        intent.putExtra("goback", enableGoBackOnTitle);
        intent.putExtra("jump_activity", from_h5_jump);
        intent.putExtra("reloadOnLogin", reload_when_login);
        intent.putExtra("isSupportShare", isSupportShare);
        return intent;
    }



    /**
     * Copies each entry whose value is an Integer, Boolean, Double, Float or String into an extra
     * with the same key; other value types, such as Long or nested maps, are skipped silently.
     * Example: {url: "x", title_color: 5, auto_title: true} yields a String, an int and a boolean
     * extra, but a title_color stored as Long 5 would be dropped and the color would stay -1.
     */
    public static Intent buildIntentFromMap(Context context, Map map) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, map}, null, patchRedirect102, true, 5244, new Class[]{Context.class, Map.class}, Intent.class);
        if (proxyResult.isSupport) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent(context == null ? DYEnvConfig.application : context, H5WebActivity.class);

        // A null map, or a key that is not a String, throws inside the try; the exception is
        // printed, and the intent is returned with whatever extras were copied before the failure.
        try {
            Set<Map.Entry> entrySet = map.entrySet();
            for (Map.Entry entry : entrySet) {
                String key = (String) entry.getKey();
                Object o = entry.getValue();
                if (o instanceof Integer) {
                    intent.putExtra(key, (int) o);
                } else if (o instanceof Boolean) {
                    intent.putExtra(key, (boolean) o);
                } else if (o instanceof Double) {
                    intent.putExtra(key, (double) o);
                } else if (o instanceof Float) {
                    intent.putExtra(key, (float) o);
                } else if (o instanceof String) {
                    intent.putExtra(key, (String) o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * A non-Activity context, including null, gets FLAG_ACTIVITY_NEW_TASK, which Android requires
     * when starting an activity from outside one; setFlags replaces any flags already on the
     * intent. A null context starts the activity through the application object.
     */
    public static void startIntent(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, null, patchRedirect102, true, 5246, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (context == null) {
            DYEnvConfig.application.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Uses the app_config_name string as a fixed title, with autoTitle off, color -1 and go-back
     * on. The method reads that string from from, so unlike startWebActivity it cannot take a null
     * context.
     */
    public static void openWithAppName(Context from, String url) {
        if (PatchProxy.proxy(new Object[]{from, url}, null, patchRedirect102, true, 5226, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        openPage(from, from.getString(R.string.app_config_name), url, null, false, -1, true);
    }

    /**
     * Like openWithAppName, but the caller chooses autoTitle; when it is true, the resource string
     * becomes only the fallback title.
     */
    public static void openWithAppNameAutoTitle(Context from, String url, boolean autoTitle) {
        if (PatchProxy.proxy(new Object[]{from, url, new Byte(autoTitle ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5229, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        openPage(from, from.getString(R.string.app_config_name), url, null, autoTitle, -1, true);
    }

    /**
     * Uses the app_label string instead, and passes the caller's color as title_color.
     */
    public static void openWithAppLabel(Context from, String url, boolean autoTitle, int titleColor) {
        if (PatchProxy.proxy(new Object[]{from, url, new Byte(autoTitle ? (byte) 1 : (byte) 0), new Integer(titleColor)}, null, patchRedirect102, true, 5232, new Class[]{Context.class, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        openPage(from, from.getString(R.string.app_label), url, null, autoTitle, titleColor, true);
    }

    /**
     * Always opens with autoTitle on, so applyAutoTitle replaces the given title whenever the page
     * title is non-blank.
     */
    public static void openUrlWithTitle(Context from, String title, String url) {
        if (PatchProxy.proxy(new Object[]{from, title, url}, null, patchRedirect102, true, 5227, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        openPage(from, title, url, null, true, -1, true);
    }

    /**
     * Like openUrlWithTitle, but the caller chooses autoTitle.
     */
    public static void openUrlAutoTitle(Context from, String title, String url, boolean autoTitle) {
        if (PatchProxy.proxy(new Object[]{from, title, url, new Byte(autoTitle ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5228, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        openPage(from, title, url, null, autoTitle, -1, true);
    }

    /**
     * Like openUrlWithTitle with a custom title color; autoTitle stays on.
     */
    public static void openUrlWithTitleColor(Context from, String title, String url, int titleColor) {

        if (PatchProxy.proxy(new Object[]{from, title, url, new Integer(titleColor)}, null, patchRedirect102, true, 5231, new Class[]{Context.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }


        openPage(from, title, url, null, true, titleColor, true);
    }

    /**
     * Calls startWebActivity directly so it can pass go-back and share, and it sets from_h5_jump
     * and reload_when_login to false, whereas the openPage route sets both to true.
     */
    public static void openUrlStyled(Context from, String title, String url, int titleColor, boolean enableGoBackOnTitle, boolean isSupportShare) {

        if (PatchProxy.proxy(new Object[]{from, title, url, new Integer(titleColor), new Byte(enableGoBackOnTitle ? (byte) 1 : (byte) 0), new Byte(isSupportShare ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5238, new Class[]{Context.class, String.class, String.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }


        startWebActivity(from, title, url, null, true, titleColor, enableGoBackOnTitle, false, false, isSupportShare);
    }


    /**
     * Opens with go-back, from_h5_jump and reload_when_login all true and color -1, plus the
     * caller's autoTitle and share choice.
     */
    public static void openUrlAutoTitleWithShare(Context from, String title, String url, boolean autoTitle, boolean isSupportShare) {
        if (PatchProxy.proxy(new Object[]{from, title, url, new Byte(autoTitle ? (byte) 1 : (byte) 0), new Byte(isSupportShare ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5230, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        startWebActivity(from, title, url, null, autoTitle, -1, true, true, true,
                isSupportShare);

    }


    /**
     * Shared route for most open* helpers; it fixes from_h5_jump to true and passes everything on
     * to openPageInternal.
     */
    public static void openPage(Context from, String title, String url, WebPageType pageType, boolean autoTitle, int titleColor, boolean canGoBack) {


        if (PatchProxy.proxy(new Object[]{from, title, url, pageType, new Byte(autoTitle ? (byte) 1 : (byte) 0), new Integer(titleColor), new Byte(canGoBack ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5239, new Class[]{Context.class, String.class, String.class, WebPageType.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        openPageInternal(from, title, url, pageType, autoTitle, titleColor, canGoBack, true);
    }

    /**
     * Adds reload_when_login true and share false, then starts the page. For example,
     * openWithAppName ends here with the resource title, a null pageType, autoTitle false, color
     * -1, go-back true and jump true.
     */
    public static void openPageInternal(Context from, String title, String url, WebPageType pageType, boolean autoTitle,
                                        int titleColor, boolean enableGoBackOnTitle, boolean from_h5_jump) {

        if (PatchProxy.proxy(new Object[]{from, title, url, pageType, new Byte(autoTitle ? (byte) 1 : (byte) 0), new Integer(titleColor), new Byte(enableGoBackOnTitle ? (byte) 1 : (byte) 0), new Byte(from_h5_jump ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5240, new Class[]{Context.class, String.class, String.class, WebPageType.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }


        startWebActivity(from, title, url, pageType, autoTitle, titleColor, enableGoBackOnTitle, from_h5_jump, true,
                false);
    }

    /**
     * Builds the same extras as buildIntent and starts the activity in one step, with the same
     * flag and null-context rules as startIntent; refresh stays off.
     */
    public static void startWebActivity(Context context, String title, String url, WebPageType pageType,
                                        boolean autoTitle,

                                        int titleColor, boolean enableGoBackOnTitle, boolean from_h5_jump, boolean reload_when_login,
                                        boolean isSupportShare) {

        if (PatchProxy.proxy(new Object[]{context, title, url, pageType, new Byte(autoTitle ? (byte) 1 : (byte) 0), new Integer(titleColor), new Byte(enableGoBackOnTitle ? (byte) 1 : (byte) 0), new Byte(from_h5_jump ? (byte) 1 : (byte) 0), new Byte(reload_when_login ? (byte) 1 : (byte) 0), new Byte(isSupportShare ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5241, new Class[]{Context.class, String.class, String.class, WebPageType.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }


        Intent intent = new Intent(context == null ? DYEnvConfig.application : context, H5WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", pageType);
        intent.putExtra("title_color", titleColor);
        intent.putExtra("auto_title", autoTitle);
        intent.putExtra("goback", enableGoBackOnTitle);
        intent.putExtra("jump_activity", from_h5_jump);
        intent.putExtra("reloadOnLogin", reload_when_login);
        intent.putExtra("isSupportShare", isSupportShare);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }


        if (context == null) {
            DYEnvConfig.application.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Same as startWebActivity plus the supportRefresh extra, which makes this the only builder
     * with named parameters that can turn refresh on.
     */
    public static void startWebActivityWithRefresh(Context context, String title, String url, WebPageType pageType,
                                                   boolean autoTitle,

                                                   int titleColor, boolean enableGoBackOnTitle, boolean from_h5_jump, boolean reload_when_login,
                                                   boolean isSupportShare, boolean refreshEnabled) {

        if (PatchProxy.proxy(new Object[]{context, title, url, pageType, new Byte(autoTitle ? (byte) 1 : (byte) 0), new Integer(titleColor), new Byte(enableGoBackOnTitle ? (byte) 1 : (byte) 0), new Byte(from_h5_jump ? (byte) 1 : (byte) 0), new Byte(reload_when_login ? (byte) 1 : (byte) 0), new Byte(isSupportShare ? (byte) 1 : (byte) 0), new Byte(refreshEnabled ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5242, new Class[]{Context.class, String.class, String.class, WebPageType.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }


        Intent intent = new Intent(context == null ? DYEnvConfig.application : context, H5WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", pageType);
        intent.putExtra("title_color", titleColor);
        intent.putExtra("auto_title", autoTitle);
        intent.putExtra("goback", enableGoBackOnTitle);
        intent.putExtra("jump_activity", from_h5_jump);
        intent.putExtra("reloadOnLogin", reload_when_login);
        intent.putExtra("isSupportShare", isSupportShare);
        intent.putExtra("supportRefresh", refreshEnabled);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }


        if (context == null) {
            DYEnvConfig.application.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Ignores a null or empty map, or one without a url key. The url value may still be of any
     * type, and buildIntentFromMap drops it unless it is a String or a number or boolean.
     */
    public static void openFromMap(Context from, Map map) {


        if (PatchProxy.proxy(new Object[]{from, map}, null, patchRedirect102, true, 5243, new Class[]{Context.class, Map.class}, Void.TYPE).isSupport) {
            return;
        }


        if (map != null && !map.isEmpty() && map.containsKey("url")) {
            Intent intent = buildIntentFromMap(from, map);
            //如果传进来的intent 没有 title则显示网页内的标题
            if (!intent.hasExtra("title") || DYStrUtils.isEmpty(intent.getStringExtra("title"))) {
                // Overrides any auto_title in the map; for example, {url: "x", auto_title: false}
                // with no title still opens with auto title on.
                intent.putExtra("auto_title", true);
            }
            startIntent(from, intent);
        }
    }

    /**
     * Opens a predefined page: the title comes from pageType.getTitle(), and url is null so
     * getLoadUrl uses the page type's URL. autoTitle is on and go-back is off, and a null pageType
     * throws at getTitle.
     */
    public static void openPageType(Context from, WebPageType pageType) {
        if (PatchProxy.proxy(new Object[]{from, pageType}, null, patchRedirect102, true, 5234, new Class[]{Context.class, WebPageType.class}, Void.TYPE).isSupport) {
            return;
        }
        openPage(from, pageType.getTitle(), null, pageType, true, -1, false);
    }

    /**
     * Same as openPageType, with a custom title color.
     */
    public static void openPageTypeWithColor(Context from, WebPageType pageType, int titleColor) {
        if (PatchProxy.proxy(new Object[]{from, pageType, new Integer(titleColor)}, null, patchRedirect102, true, 5233, new Class[]{Context.class, WebPageType.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        openPage(from, pageType.getTitle(), null, pageType, true, titleColor, false);
    }

    /**
     * Same as openPageType, but the caller decides go-back.
     */
    public static void openPageTypeWithGoBack(Context from, WebPageType pageType, boolean canGoBack) {
        if (PatchProxy.proxy(new Object[]{from, pageType, new Byte(canGoBack ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5235, new Class[]{Context.class, WebPageType.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }


        openPage(from, pageType.getTitle(), null, pageType, true, -1, canGoBack);
    }

    /**
     * Same as openPageType, with caller-chosen autoTitle and go-back.
     */
    public static void openPageTypeWithOptions(Context from, WebPageType pageType, boolean autoTitle, boolean canGoBack) {
        if (PatchProxy.proxy(new Object[]{from, pageType, new Byte(autoTitle ? (byte) 1 : (byte) 0), new Byte(canGoBack ? (byte) 1 : (byte) 0)}, null, patchRedirect102, true, 5236, new Class[]{Context.class, WebPageType.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        openPage(from, pageType.getTitle(), null, pageType, autoTitle, -1, canGoBack);
    }

    /**
     * Same as openPageTypeWithOptions with go-back fixed off; note that autoTitle comes before
     * pageType in the parameter list.
     */
    public static void openPageTypeAutoTitle(Context from, boolean autoTitle, WebPageType pageType) {
        if (PatchProxy.proxy(new Object[]{from, new Byte(autoTitle ? (byte) 1 : (byte) 0), pageType}, null, patchRedirect102, true, 5237, new Class[]{Context.class, Boolean.TYPE, WebPageType.class}, Void.TYPE).isSupport) {
            return;
        }
        openPage(from, pageType.getTitle(), null, pageType, autoTitle, -1, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect102, false, 5221, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // Orientation is requested from the intent before super.onCreate runs.
        applyOrientation();
        super.onCreate(savedInstanceState);
        // -1 is the marker for no custom color, so the title bar keeps its default.
        if (titleColor != -1) {
            setTitleBarColor(titleColor);
        }

        //App需要有输入框的webview页 处理软键盘和布局
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // The extra must be a HashMap. Any other type, or a containsInput value that is
                // missing or not a Boolean, throws and is printed by the catch, leaving the page
                // without the resize helper.
                HashMap map = (HashMap) intent.getSerializableExtra(H5WebActivity.EXT_MAP);
                if (map != null) {
                    boolean containsInput = (boolean) map.get(H5WebActivity.CONTAINS_INPUT);
                    if (containsInput) {
                        ScreenHeightAdjustResizeUtil.install(this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
