/*
 * Opens URLs in H5WebActivity and keeps, in a static map shared by every instance, the JS handler
 * that goes with each opened url, so the page can later fetch it with getJsHandler and drop it
 * with removeJsHandler. Callers set jsHandler first and then call openUrl or openUrlWithParam,
 * which store the handler under the url, start the activity and record the url in urlSet. The
 * constructor registers the instance on the default EventBus, and registerEventBus registers again
 * only after the registered flag has been cleared. postFuncMsg tags each outgoing event with the
 * keys of webStates, and isWebOn reports whether any of its values is true. Each method first
 * calls PatchProxy.proxy and, when the result isSupport, returns early (with its result, if it has
 * one) without running its own body.
 */
package tv.douyu.business.businessframework.h5jumper;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

import tv.douyu.lib.ui.webview.ProgressWebView;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * 跳转网页管理, 记录每个url对应的js处理器
 */

public class H5JumperManager implements DYIMagicHandler {

    public static PatchRedirect patchRedirect;

    /**
     * Holds every url passed to openUrl or openUrlWithParam. It is added after the launch, and
     * opening the same url again leaves the set unchanged.
     */
    public HashSet<String> urlSet = new HashSet<>(0);

    /** 当前是否有web页面 */
    public HashMap<Integer, Boolean> webStates = new HashMap<>(0);
    public Dialog dialog;
    public Fragment fragment;

    public FragmentManager fragmentManager;

    public ProgressWebView.IjsHandler jsHandler;
    public boolean ready;
    public double scale;
    public boolean outStyle, inStyle, floatStyle;

    /**
     * The activity is held only weakly, so this static field does not keep it from being garbage
     * collected. Each setActivity call replaces the reference.
     */
    public static WeakReference<Activity> activityRef;

    public boolean registered;

    public static int jumpCount;

    /** url对应的js处理器 */
    public static HashMap<String, ProgressWebView.IjsHandler> handlers = new HashMap<>();

    public static void setActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 5280, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        activityRef = new WeakReference<Activity>(activity);
    }

    public static ProgressWebView.IjsHandler getJsHandler(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 5277, new Class[]{String.class}, ProgressWebView.IjsHandler.class);
        if (proxy.isSupport) {
            return (ProgressWebView.IjsHandler) proxy.result;
        }
        // Returns null when nothing is stored for url. It also returns null when the url was
        // opened while jsHandler was still unset.
        return handlers.get(url);
    }

    public static void removeJsHandler(String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 5278, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        handlers.remove(url);
    }

    public H5JumperManager() {
        EventBus.getDefault().register(this);
        // The flag is set here so that registerEventBus does not register this same instance a
        // second time.
        registered = true;
    }

    public void launchH5Web(Context context, String openUrl) {
        if (PatchProxy.proxy(new Object[]{context, openUrl}, this, patchRedirect, false, 5269, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Opens openUrl with an empty title and a fixed set of flags. Unlike openWebWithParams, it
        // passes no extra map.
        H5WebActivity.startWebActivity(context, "", openUrl, null,
                true, -1, true,
                true, true, false);
    }

    private void openWebWithParams(Context context, String openUrl, HashMap<String, Object> param) {
        if (PatchProxy.proxy(new Object[]{context, openUrl, param}, this, patchRedirect, false, 5270, new Class[]{Context.class, String.class, HashMap.class}, Void.TYPE).isSupport) {
            return;
        }
        String title = null;
        try {
            // If param is null or its "title" value is not a String, the exception is caught and
            // title stays null, so an empty title is used below.
            title = (String) param.get("title");

        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = H5WebActivity.buildIntent(context, title == null ? "" : title, openUrl, null, true, -1, true, true, false, false);
        // The whole map, not just the title, goes to the activity under EXT_MAP.
        intent.putExtra(H5WebActivity.EXT_MAP, param);
        H5WebActivity.startIntent(context, intent);
    }

    public void registerEventBus() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5279, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (!registered) {
            registered = true;
            EventBus.getDefault().register(this);
        }
    }

    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5273, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5275, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The result is false when both dialog and fragment are null.
        return (dialog != null && dialog.isShowing()) || (fragment != null && fragment.isVisible());
    }

    public boolean isWebOn(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5276, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The loop returns at the first true value, so an empty map gives false.
        for (Boolean val : webStates.values()) {
            if (val) {
                if (MasterLog.isLogEnabled())
                    MasterLog.d("H5Msg", "isWebOn: true");
                return true;
            }
        }
        if (MasterLog.isLogEnabled())
            MasterLog.d("H5Msg", "isWebOn: false");
        return false;
    }

    /** 附上当前web页面的key后发送消息 */
    public void postFuncMsg(ProgressWebView.H5FuncMsgEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 5274, new Class[]{ProgressWebView.H5FuncMsgEvent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Receivers get the keys of all web pages tracked in webStates.
        event.setWebViewHashes(webStates.keySet());
        EventBus.getDefault().post(event);
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setFloatStyle() {
        floatStyle = true;
    }

    public void setJsHandler(ProgressWebView.IjsHandler jsHandler) {
        this.jsHandler = jsHandler;
    }

    public void setInStyle() {
        inStyle = true;
    }

    public void openUrl(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, this, patchRedirect, false, 5271, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The handler is stored under the url before the page is launched, so a lookup by that url
        // finds whatever jsHandler held at this moment, including null.
        handlers.put(url, jsHandler);
        launchH5Web(context, url);
        urlSet.add(url);
    }

    public void openUrlWithParam(Context context, String url, HashMap<String, Object> params) {
        if (PatchProxy.proxy(new Object[]{context, url, params}, this, patchRedirect, false, 5272, new Class[]{Context.class, String.class, HashMap.class}, Void.TYPE).isSupport) {
            return;
        }
        handlers.put(url, jsHandler);
        openWebWithParams(context, url, params);
        urlSet.add(url);
    }
}
