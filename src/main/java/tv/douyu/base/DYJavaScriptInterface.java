/*
 * Exposes native methods to a web page's JavaScript and relays page lifecycle signals to the app.
 * Each bridged method first asks PatchProxy whether a replacement handles the call and returns
 * early if it does; otherwise the built-in behavior runs. Ready and load-finished signals are
 * posted on the default EventBus, tagged with the page hash and origin tag, but only when a
 * nonzero hash was supplied. The current URL and JS handler are plain state set through the
 * interface setters.
 */
package tv.douyu.base;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.api.h5.event.WebJsReadyEvent;
import com.evmeto.api.h5.event.WebLoadFinishedEvent;
import com.evmeto.api.h5.face.IDYJavaScriptInterface;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.lib.ui.webview.ProgressWebView;

public class DYJavaScriptInterface implements IDYJavaScriptInterface {

    public static PatchRedirect patch$Redirect;

    public static final String TAG = "DYJavaScriptInterface";
    /**
     * Zero, the default, suppresses both page event posts.
     */
    public int mWebHash = 0;
    public String mFromTag = "";
    public Activity mActivity;
    public ProgressWebView.IjsHandler mJsHandler = null;


    /**
     * Delegates with hash 0 and a null tag, so an instance built this way never posts ready or
     * load-finished events.
     */
    public DYJavaScriptInterface(Activity activity, @NonNull ProgressWebView jsHandler) {
        this(activity,jsHandler, 0, null);
    }

    /**
     * A null fromTag replaces the empty-string default and is passed along unchanged in posted
     * events.
     */
    public DYJavaScriptInterface(Activity activity, @NonNull ProgressWebView jsHandler, int webHash, String fromTag) {
        this.mWebHash = webHash;
        this.mActivity = activity;
        this.mFromTag = fromTag;
        init();
    }

    public String mCurrentUrl = "";

    public String getCurrentUrl() {
        return mCurrentUrl;
    }

    private void init() {
    }

    @Override
    @JavascriptInterface
    public int getScreenWidth() {
        // When the redirect reports isSupport, its boxed Integer replaces the built-in screen-side
        // value.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 5168, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        return DYWindowUtils.getMinScreenSide();

    }

    @Override
    @JavascriptInterface
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 5165, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Closes the hosting activity, so the activity passed to the constructor must be non-null.
        mActivity.finish();
    }

    @Override
    @JavascriptInterface
    public int getVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 5166, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        return DYAppUtils.getVersionCode();
    }

    @Override
    @JavascriptInterface
    public void goBack() {
        // Without a patch this only logs; no navigation is performed.
        if (!PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 5167, new Class[0], Void.TYPE).isSupport) {
            MasterLog.logInfoWithTag(TAG, "goBack");

        }
    }

    @Override
    @JavascriptInterface
    public void needRefreshClientData(String paramsData) {
        if (PatchProxy.proxy(new Object[]{paramsData}, this, patch$Redirect, false, 5171, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.logInfo("H5通知客户端刷新解析："+paramsData);
        try {
            // Expects a JSON object with systemId and isDelay, where a missing isDelay reads as
            // false; text that fails to parse is caught and only logged.
            JSONObject jsonObject = JSON.parseObject(paramsData);
            startRefreshClientData(jsonObject.getString("systemId"), jsonObject.getBooleanValue("isDelay"));
        } catch (Exception e) {
            MasterLog.logInfo("不是json @张三");
        }
    }

    @Override
    @JavascriptInterface
    public void onWebJavaScriptReady(String callerTag) {
        if (!PatchProxy.proxy(new Object[]{callerTag}, this, patch$Redirect, false, 5169, new Class[]{String.class}, Void.TYPE).isSupport) {
            // Subscribers can match the event to their page by the hash and tag carried with it.
            if (this.mWebHash != 0) {
                EventBus.getDefault().post(new WebJsReadyEvent(this.mWebHash, this.mFromTag, callerTag));
            }
        }
    }

    @Override
    @JavascriptInterface
    public void onWebLoadFinish() {
        if (!PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 5170, new Class[0], Void.TYPE).isSupport) {
            if (this.mWebHash != 0) {
                EventBus.getDefault().post(new WebLoadFinishedEvent(this.mWebHash, this.mFromTag, true));
            }
        }
    }

    @Override
    public void setCurrentUrl(String url) {
        // Null is normalized to empty, so a URL stored through this setter is never null.
        if (url == null) {
            url = "";
        }
        mCurrentUrl = url;
    }

    @Override
    public void setJsHandler(ProgressWebView.IjsHandler jsHandler) {
        mJsHandler = jsHandler;
    }

    @Override
    public void startRefreshClientData(String systemId, boolean isDelay) {
        // The boolean travels in the proxy arguments as a Byte of 1 or 0, while its declared
        // parameter type stays boolean; without a patch the call only logs.
        if (!PatchProxy.proxy(new Object[]{systemId, new Byte(isDelay ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 5172, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            MasterLog.logInfo("H5通知客户端刷新：" + systemId + "__" + isDelay);
        }
    }

}
