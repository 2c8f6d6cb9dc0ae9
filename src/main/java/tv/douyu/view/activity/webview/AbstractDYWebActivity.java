/*
 * Hosts a web page in an activity and lets the page's JavaScript drive parts of the native screen.
 * onCreate reads intent extras and inflates the layout, then binds views and configures the
 * WebView: it registers the "Command" interface and an optional reflective "DYBridge", picks a
 * WebViewClient and a WebChromeClient, and loads the URL from getLoadUrl. The client callbacks
 * switch between the page and an error layout and show the close button only when there is back
 * history; the chrome client drives the progress bar, title, fullscreen video and file choosing.
 * JavaScriptInterface methods run when the page calls them and change the title, the toolbar's
 * right-side controls and routeStarted, which redirects back presses and refreshes into page
 * functions. Subclasses tune behaviour through boolean hooks and factory methods.
 */
package tv.douyu.view.activity.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evmeto.api.h5.event.WebLoadFinishedEvent;
import com.evmeto.api.h5.util.SslErrorDialogHelper;
import com.evmeto.api.h5.util.WebUtils;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYBitmapUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.lib.webviewclient.BasicWebViewClient;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.h5.R;
import com.evmeto.module.h5.utils.H5Utils;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;

import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.business.businessframework.h5jumper.H5JumperManager;
import tv.douyu.lib.ui.webview.DYBaseWebViewClient;
import tv.douyu.lib.ui.webview.ProgressWebView;
import tv.douyu.model.bean.SetRightItemBean;
import tv.douyu.utils.WebviewOverrideUrlUtil;
import tv.douyu.view.eventbus.WebClosedEvent;

/**
 * H5容器
 */
public abstract class AbstractDYWebActivity extends SoraActivity implements View.OnClickListener, DYIMagicHandler {
    public static final String LOG_TAG = "AbstractWebActivity";
    /**
     * Intent boolean extra read in readIntentExtras; when true, initToolbarLayout and
     * bindToolbarViews skip all toolbar setup, so the toolbar view fields stay null.
     */
    public static String FULLSCREEN_EXTRA = "fullscreen";

    /**
     * Looked up in bindViews; nearly every later step, including the JS interface and clients,
     * assumes it is already set.
     */
    public ProgressWebView webView;
    public String pageTitle;

    /**
     * Shown in place of the WebView by updateErrorView(true) and hidden again when a new page load
     * starts.
     */
    public View errorLayout;

    /**
     * Set true whenever an error page is shown and reset to false at each page start, by whichever
     * client is installed.
     */
    public boolean pageError;
    public TextView errorTipView;
    public TextView errorMoreView;

    public DYBaseWebViewClient webViewClient;

    public View gray_layout;
    public View move_more;
    public View close_view;
    @Nullable
    public View view_refresh;
    public Button back_button;

    /**
     * Read from the "jump_activity" intent extra, defaulting to true when the extra is absent.
     */
    public boolean jumpActivity = true;
    //当前Url
    public String currentUrl = "";
    /**
     * Emptied in onDestroy before the WebView is destroyed.
     */
    public RelativeLayout mainLayout;

    /**
     * Filled either from the page's setRightItems JSON or by applyRightAction; showMoreDialog
     * reads it to hide the share and refresh entries, and null means every entry stays visible.
     */
    public SetRightItemBean setRightItemBean;

    public int pageState;

    /**
     * Clears history 2000 ms later on the WebView's own queue, giving a load started just before
     * time to become the current entry, since clearHistory keeps the current entry;
     * loadUrlAndClearHistory pairs it with a fresh load.
     */
    public void clearHistoryDelayed() {
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
            }
        }, 2000);
    }

    /**
     * Can be reached from setRightItems, which runs on the JavaScript bridge thread, so the
     * visibility change is posted to the UI thread.
     */
    private void hideMoreView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != move_more)
                    move_more.setVisibility(View.GONE);
            }
        });

    }

    //H5调用setRightButton()设置文字后，右上角按钮点击交给H5处理；空传时恢复原有按钮功能。
    public boolean rightButtonActive;

    /**
     * Kept apart from REQUEST_FILE_CHOOSER (1001) so onActivityResult can tell which pending
     * callback the result belongs to.
     */
    public static final int REQUEST_FILE_CHOOSER_LIST = 1002;
    /**
     * Looks up a handler registered for pageUrl, so readIntent must have set pageUrl first; a null
     * result is allowed and just skips the H5JumperManager activity registration.
     */
    public ProgressWebView.IjsHandler createJsHandler() {
        return H5JumperManager.getJsHandler(pageUrl);
    }

    /**
     * One shared match-parent parameter object, used both for the custom view inside the holder
     * and for the holder inside the decor view.
     */
    public static final FrameLayout.LayoutParams FULLSCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Set by the page through setRouteStart; while true, onBackPressed calls window.setLocalBack()
     * and refreshPage calls window.setViewRefresh() in the page instead of navigating or reloading
     * natively.
     */
    public boolean routeStarted;
    /**
     * Pending callback for a single-URI file pick; onActivityResult delivers one value and then
     * nulls it, so a second result with the same request code is ignored.
     */
    public ValueCallback<Uri> fileCallback;
    /**
     * Pending callback from onShowFileChooser; it receives either a one-element array or an empty
     * array, then is nulled.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Non-null customView means a fullscreen custom view is on screen; enterFullscreen rejects a
     * second one and exitFullscreen does nothing without one.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View customView;
    public FrameLayout fullscreenHolder;

    /**
     * Prefix that makes loadUrl run its argument as script instead of navigating.
     */
    public static final String JAVASCRIPT_PREFIX = "javascript:";

    //初始化消息接收机制
    public DYMagicHandler uiHandler = DYMagicHandlerFactory.getActivityHandler(asFragmentActivity(), this);

    /**
     * Filled from the "url" extra (null if absent); it is the key used to register and later
     * remove the JsHandler and is sent in the load-finished and closed events.
     */
    public String pageUrl = "";


    /**
     * Set true by either client's onPageFinished just before onPageLoaded runs, and never reset
     * here.
     */
    public boolean pageFinished = false;

    //是否全屏模式
    public boolean fullscreen = false;

    /**
     * Created in initComponents before configureWebView so that both WebViewClient variants can
     * delegate SSL errors to it.
     */
    public SslErrorDialogHelper sslErrorHelper;

    //网络状态是否可用
    public boolean networkAvailable = true;

    public boolean pendingLoad = false;

    /**
     * Becomes true only in debug builds; configureWebView then also calls
     * BasicWebViewClient.disableCache before installing the default client.
     */
    public boolean cacheCleared = false;

    public boolean showTitle = true;

    /**
     * Instance registered under the JavaScript name "Command"; built by createJsInterface so
     * subclasses can substitute their own.
     */
    public DYJavaScriptInterface jsInterface;

    /**
     * When set, onBackPressed hands the whole back press to it and none of the built-in back
     * handling runs.
     */
    public OnBackEventListener backEventListener;

    /**
     * Black container placed over the decor view for fullscreen video; onTouchEvent returns true
     * so touches the custom view leaves unhandled are consumed here and do not reach the views
     * underneath.
     */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * 调用H5的js函数，函数不存在时只打印console日志
     */
    public static void callJsFunction(WebView webView, String function, Object... args) {
        if (webView == null) {
            MasterLog.logErrorWithTag(LOG_TAG, "webView is null...");
            return;
        }
        // Builds a guarded call. Example: callJsFunction(w, "onPay", "ok", 3) produces
        // javascript:if(typeof onPay==='function'){onPay("ok",3);}else{console.log('function onPay
        // not found.')}. The function name is inserted as given, without quoting.
        StringBuilder script = new StringBuilder(JAVASCRIPT_PREFIX);
        script.append("if(typeof ").append(function).append("==='function'){").append(function).append("(");
        // An explicit null varargs array yields a call with no arguments.
        if (args != null) {
            boolean first = true;
            for (Object arg : args) {
                if (!first) {
                    script.append(",");
                }
                // Strings go through JSON.toJSONString, which quotes and escapes them; every other
                // value uses String.valueOf, so null becomes null and booleans become true or
                // false.
                boolean isString = arg instanceof String;
                script.append(isString ? JSON.toJSONString(arg) : String.valueOf(arg));
                first = false;
            }
        }
        script.append(");}else{console.log('function ").append(function).append(" not found.')}");
        String js = script.toString();
        // evaluateJavascript exists from KitKat; older versions run the same script through a
        // javascript: URL. The result is ignored in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    //不关心返回值
                }
            });
        } else {
            webView.loadUrl(js);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so fullscreen is known before the layout is inflated and the
        // toolbar hooks consult it.
        readIntentExtras();
        try {
            setContentView(R.layout.activity_web);
        } catch (Exception e) {
            WebLog.logError(e.getMessage());
            if (e.getMessage() != null && e.getMessage().contains("webview")) {
                ToastUtils.showToast(getString(R.string.h5_webview_missing));
            }
            finish();
            return;
        }

        // The message listener is registered only after the WebView exists, because its handler
        // loads script into it.
        initComponents();
        registerMessageListener();
    }

    /**
     * Needs webView already bound; it passes the WebView's hashCode and pageUrl, the same identity
     * later sent in WebLoadFinishedEvent and WebClosedEvent.
     */
    public DYJavaScriptInterface createJsInterface() {
        DYJavaScriptInterface jsInterface = new JavaScriptInterface(this, webView.hashCode(), pageUrl);
        ProgressWebView.IjsHandler jsHandler = createJsHandler();
        jsInterface.setJsHandler(jsHandler);
        if (jsHandler != null) {
            H5JumperManager.setActivity(this);
        }
        return jsInterface;
    }

    /**
     * Factory for the default client; it is bypassed when configureWebView picks
     * CtripWebViewClient, and webViewClient then stays null.
     */
    public DYWebViewClient createWebViewClient() {
        return new DYWebViewClient();
    }

    /**
     * Called several times; the first call is in readIntentExtras, before readIntent assigns
     * pageUrl, so an implementation cannot rely on pageUrl there; onBeforeReadIntent runs just
     * before as a place to prepare state.
     */
    public abstract String getLoadUrl();

    public String getPageUrl() {
        return pageUrl;
    }

    public void readIntentExtras() {
        onBeforeReadIntent();
        fullscreen = getIntent().getBooleanExtra(FULLSCREEN_EXTRA, false);
        // Fullscreen is forced on when the load URL's ifl query parameter is exactly "1", whatever
        // the intent extra says.
        if (isIflUrl(getLoadUrl())) {
            fullscreen = true;
        }
    }

    public void onBeforeReadIntent() {

    }

    /**
     * Order matters: the SSL helper must exist before the clients, readIntent supplies pageUrl for
     * createJsInterface, bindViews finds the WebView, and configureWebView ends by starting the
     * load.
     */
    private void initComponents() {
        sslErrorHelper = new SslErrorDialogHelper();
        readIntent();
        bindViews();
        configureWebView();
    }

    private void releaseResources() {

    }


    /**
     * The title bar's layout (the action bar row inside the toolbar); null in fullscreen.
     */
    public ViewGroup getTitleLayout() {
        return actionLayout;
    }

    /**
     * In fullscreen the toolbar layout is never set up, which is why getTitleLayout and the
     * toolbar view fields can be null.
     */
    @Override
    public void initToolbarLayout(int titleLayoutId) {
        if (!fullscreen) {
            super.initToolbarLayout(titleLayoutId);
        }
    }

    /**
     * pageUrl becomes null when the "url" extra is missing, replacing its empty default.
     */
    public void readIntent() {
        jumpActivity = getIntent().getBooleanExtra("jump_activity", true);
        pageUrl = getIntent().getStringExtra("url");
    }

    /**
     * Expects msg.obj to be a String; null or empty calls getImageResult() with no argument,
     * otherwise the data is wrapped in single quotes. Base64 output from encodeBitmapAsync
     * contains no quote characters, so that wrapping stays valid.
     */
    private void registerMessageListener() {
        //一旦有消息来，就调用H5的方法[webview.load("js:xxx(" + fileData + ");]
        uiHandler.setMessageListener(new DYMagicHandler.MessageListener() {
            @Override
            public void onMessage(Message msg) {
                String fileData = (String) msg.obj;
                if (TextUtils.isEmpty(fileData)) {
                    webView.loadUrl(JAVASCRIPT_PREFIX + "getImageResult()");
                } else {
                    webView.loadUrl(JAVASCRIPT_PREFIX + "getImageResult('" + fileData + "')");
                }
            }
        });
    }

    /**
     * The toolbar views used below (rightButtonView, move_more, view_refresh) are assigned by
     * bindToolbarViews; in fullscreen they stay null, hence the outer !fullscreen guard.
     */
    private void bindViews() {
        pageTitle = readTitleFromIntent();
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        webView = (ProgressWebView) findViewById(R.id.webView);
        errorLayout = findViewById(R.id.error_layout);

        if (null != back_button) {
            back_button.setOnClickListener(this);
        }
        // With no "title" extra, the app name string is shown.
        if (null != toolbar) {
            final String tempTitle = pageTitle;
            setTitleText(TextUtils.isEmpty(tempTitle) ? getString(R.string.app_config_name) : tempTitle);
        }

        // Precedence: the right button wins; the more icon appears only when both more and refresh
        // are enabled; otherwise more is hidden and refresh follows isRefreshEnabled. Example:
        // more true and refresh false lands in the last branch, and both icons end up hidden.
        if (!fullscreen) {
            if (isRightButtonEnabled()) {
                rightButtonView.setVisibility(View.VISIBLE);
            } else if (isMoreEnabled() && isRefreshEnabled()) {//显示更多并且需要刷新
                move_more.setVisibility(View.VISIBLE);
            } else {
                if (null != move_more) {
                    move_more.setVisibility(View.GONE);
                }
                if (null != view_refresh) {
                    view_refresh.setVisibility(isRefreshEnabled() ? View.VISIBLE : View.GONE);
                }

            }
        }

        // Hidden up front; DYWebChromeClient checks the same hook, so the bar never reappears
        // during loading.
        if (!shouldShowProgress()) {
            ProgressBar progressBar = webView.getProgressbar();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The hooks below return fixed defaults here and are meant to be overridden by subclasses.
     */
    public boolean shouldShowProgress() {
        return true;
    }

    public boolean isRightButtonEnabled() {
        return false;
    }

    public void onRightButtonClick() {
    }

    /**
     * Called from both clients' onPageFinished after pageFinished is set, possibly once per page
     * or frame load.
     */
    public void onPageLoaded() {
    }

    public boolean isMoreEnabled() {
        return false;
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    @SuppressLint("JavascriptInterface")
    private void configureWebView() {
        // Debug builds bypass every cache layer: the WebView's cache mode, its stored cache, and
        // BasicWebViewClient's cache.
        if (DYEnvConfig.isDebug) {
            boolean disableCache = true;
            cacheCleared = disableCache;
            if (disableCache) {
                webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
                webView.clearCache(true);
                BasicWebViewClient.clearCache(getApplicationContext());
            }
        }
        webView.setDownloadListener(createDownloadListener());
        webView.getSettings().setSavePassword(false);
        jsInterface = createJsInterface();
        webView.addJavascriptInterface(jsInterface, "Command");

        // The bridge is optional; when createBridge returns null, no "DYBridge" object is exposed
        // to the page.
        Object bridge = createBridge();
        if (bridge != null) {
            webView.addJavascriptInterface(bridge, "DYBridge");
        }

        // A load URL containing this host gets the reduced CtripWebViewClient, which does not
        // track currentUrl, post load events or consult WebviewOverrideUrlUtil.
        if (!TextUtils.isEmpty(getLoadUrl()) && getLoadUrl().contains("ctrip.com")) {
            webView.setWebViewClient(new CtripWebViewClient());
        } else {
            webViewClient = createWebViewClient();
            if (cacheCleared) {
                BasicWebViewClient.disableCache();
            }
            webView.setWebViewClient(webViewClient);
        }
        webView.setWebChromeClient(createChromeClient());

        //5.0以上允许第三方cookies
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, third-party cookies are off by default per WebView, so they are
            // turned on explicitly for this one.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // The load starts last, after interfaces and clients are attached, so the first page
        // already sees them.
        WebUtils.loadUrl(webView, getLoadUrl());
    }

    public DYWebChromeClient createChromeClient() {
        return new DYWebChromeClient();
    }

    /**
     * Looks the bridge class up by name and calls its (WebView, String) constructor; any failure,
     * such as a missing class, no such constructor or a throwing constructor, is printed and
     * yields null.
     */
    private Object createBridge() {
        Object bridge = null;
        try {
            String bridgeClassName = "tv.douyu.lib.ui.webview.bridge.DYH5Bridge";
            Class clazz = Class.forName(bridgeClassName);
            //使用WebView + String url的构造方法
            Constructor constructor = clazz.getConstructor(WebView.class, String.class);
            //执行构造并初始化参数
            bridge = constructor.newInstance(webView, getLoadUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bridge;
    }

    public boolean shouldSetTitleFromWeb() {
        return false;
    }

    public DownloadListener createDownloadListener() {
        return new DYWebViewDownLoadListener();
    }

    //WebView 的下载回调
    public class DYWebViewDownLoadListener implements DownloadListener {
        /**
         * @param url                下载链接
         * @param userAgent          Webview的UA
         * @param contentDisposition Content-Disposition
         * @param mimetype           资源的媒体类型
         * @param contentLength      文件长度
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {

            // Downloads are handed to whatever activity handles ACTION_VIEW for the URL; when none
            // exists, it is only logged and nothing is downloaded.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MasterLog.logErrorWithTag(LOG_TAG, "no activity to handle download: " + e.getMessage());
            }
        }
    }

    //显示错误页面
    private void updateErrorView(final boolean show) {
        // The WebView and the error layout are toggled as opposites, so only one of them is
        // visible.
        if (null != webView) {
            webView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
        if (null == errorLayout) {
            return;
        }
        if (show) {
            errorLayout.setVisibility(View.VISIBLE);
            if (null == errorTipView) {
                errorTipView = (TextView) errorLayout.findViewById(R.id.empty_view_error_tip_tv);
            }
            // Network state is sampled each time the error page is shown, choosing between the
            // generic failure text and the no-network text.
            networkAvailable = DYNetUtils.isNetworkAvailable();
            if (null != errorTipView) {
                errorTipView.setText(networkAvailable ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
            }
            if (null != errorMoreView) {
                errorMoreView.setText(networkAvailable ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
            }
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 页面跳转的回调
     */
    public class DYWebViewClient extends DYBaseWebViewClient {

        /**
         * API < 23 的错误
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This legacy callback still fires on Marshmallow and later, where the request-based
            // overload handles errors, so it returns early there and the error page is not shown
            // twice.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            WebLog.logDebug("onReceivedError:loadUrl:" + getLoadUrl() + " failingUrl" + failingUrl + " errorCode:" + errorCode + " msg:" + description);
            showErrorPage();
        }

        /**
         * 只显示主页面的错误页面
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Below Marshmallow this overload is left to the legacy one; from Marshmallow on, only
            // main-frame failures show the error page, so a failing image or script leaves the
            // page visible.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                return;
            if (!request.isForMainFrame())
                return;
            WebLog.logDebug("onReceivedError:loadUrl:" + getLoadUrl() + "currentUrl:" + currentUrl + " errorCode:" + error.getErrorCode() + " msg:" + error.getDescription());

            showErrorPage();
        }


        /**
         * 展示错误页面
         */
        private void showErrorPage() {
            // Shared by both error overloads; the flag is cleared again in onPageStarted.
            updateErrorView(true);
            pageError = true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            pageFinished = true;
            onPageLoaded();
            // The close button appears only when the WebView has back history, since back already
            // closes a page that has none.
            if (view.canGoBack()) {
                if (null != close_view) {
                    close_view.setVisibility(View.VISIBLE);
                }
            } else if (null != close_view) {
                close_view.setVisibility(View.GONE);
            }
            // Posted on every finished load with the WebView's hashCode and pageUrl, letting
            // listeners tell this instance apart from other web pages.
            EventBus.getDefault().post(new WebLoadFinishedEvent(webView.hashCode(), pageUrl));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded at each start, so getCurrentUrl reports the latest navigation, even one
            // that later fails.
            currentUrl = url;
            // Any new load hides the error layout, so a reload that starts recovers the view
            // before it finishes.
            updateErrorView(false);
            pageError = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // WebviewOverrideUrlUtil decides first; only when it declines does the base client
            // decide, making the result handle || super.shouldOverrideUrlLoading(...).
            boolean handle = WebviewOverrideUrlUtil.overrideUrlLoading(view.getContext(), view, url);
            return !handle ? super.shouldOverrideUrlLoading(view, url) : handle;

        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The SSL decision is fully delegated to the helper, which receives the handler to
            // proceed or cancel.
            sslErrorHelper.onReceivedSslError(view, handler, error);
        }


    }


    public class DYWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is filled and then hidden 500 ms later so the full bar is briefly
            // seen; below 100 it is made visible again if hidden, as happens when a new load
            // follows a finished one.
            if (shouldShowProgress()) {
                final ProgressBar progressBar = webView.getProgressbar();
                if (newProgress == 100) {
                    progressBar.setProgress(newProgress);
                    progressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles replace the toolbar title only when the subclass opts in, and never in
            // fullscreen.
            if (shouldSetTitleFromWeb()) {
                setTitleIfNotFullscreen(title);
            }
        }

        /**
         * Custom views, typically fullscreen video, go through enterFullscreen; onHideCustomView
         * undoes it with exitFullscreen.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            enterFullscreen(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            exitFullscreen();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Only ERROR, WARNING and LOG messages are logged; TIP and DEBUG are skipped.
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR
                    || consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING
                    || consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.LOG) {
                //可以打些log
                WebLog.logDebug("Console:loadUrl:" + getLoadUrl() + " at line:" + consoleMessage.lineNumber() + " msg:" + consoleMessage.message());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * Returning true takes ownership of filePathCallback, which onActivityResult must complete
         * exactly once; fileChooserParams are ignored and any file type is offered.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            openFileChooserWithChooser(filePathCallback);
            return true;
        }
    }


    public void setTitleIfNotFullscreen(String title) {
        if (!fullscreen) {
            setTitleText(title);
        }
    }

    public void setTitleFromJs(String title) {
        setTitleText(title);
    }

    public void setWebViewTitleText(String title) {
        setTitleText(title);
    }

    /**
     * A native reload of the current page.
     */
    public void reloadPage() {
        webView.reload();
    }

    /**
     * While the page runs its own routing, refresh is delegated to window.setViewRefresh() instead
     * of reloading the whole WebView.
     */
    public void refreshPage() {
        if (routeStarted) {
            webView.loadUrl(JAVASCRIPT_PREFIX + "window.setViewRefresh()");
        } else {
            reloadPage();
        }
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void closePage() {
        finish();
    }

    /**
     * Reloads the original URL and then clears history with a delay, so that load is left as the
     * only entry.
     */
    private void loadUrlAndClearHistory() {
        WebUtils.loadUrl(webView, getLoadUrl());
        clearHistoryDelayed();
    }

    @Override
    public void bindToolbarViews() {
        // Nothing is bound in fullscreen; every later use of these fields therefore either
        // null-checks or expects non-fullscreen.
        if (fullscreen) {
            return;
        }

        super.bindToolbarViews();
        rightButtonView = (TextView) findViewById(R.id.btn_right);
        view_refresh = findViewById(R.id.image_refresh);
        close_view = findViewById(R.id.btn_close);
        move_more = findViewById(R.id.image_more);
        gray_layout = findViewById(R.id.gray_layout);

        // All four controls route through onClick, which dispatches by view id.
        rightButtonView.setOnClickListener(this);
        view_refresh.setOnClickListener(this);
        close_view.setOnClickListener(this);
        move_more.setOnClickListener(this);

    }

    public View getCloseView() {
        return close_view;
    }

    public TextView rightButtonView;

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.image_refresh) {
            refreshPage();
        } else if (viewId == R.id.btn_right) {//标题右侧按钮点击回调
            // After the page set a label through setRightButton, clicks go to the page's
            // appRightButtonClick(); otherwise the subclass hook runs. setRightButton2 replaces
            // this listener, so this branch is skipped for it.
            if (rightButtonActive) {
                WebUtils.loadUrlIfValid(webView, "javascript:appRightButtonClick()");
            } else {
                onRightButtonClick();
            }

        } else if (viewId == R.id.btn_close) {//点击关闭按钮
            finish();

        } else if (viewId == R.id.image_more) {
            showMoreDialog(view);
        }

    }

    /**
     * Back handling order: the registered listener, then page routing via window.setLocalBack(),
     * then WebView history, then finishing the activity.
     */
    @Override
    public void onBackPressed() {
        if (null != backEventListener) {
            backEventListener.onBackEvent();
        } else {
            if (routeStarted) {
                webView.loadUrl(JAVASCRIPT_PREFIX + "window.setLocalBack()");
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        }
    }

    public String readTitleFromIntent() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (null == fileCallback) return;
            // A cancelled pick, a non-OK result or missing data all deliver null to the single-URI
            // callback.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        } else if (requestCode == REQUEST_FILE_CHOOSER_LIST) {
            if (null == filePathCallback) return;
            // Only data.getData() is read, so at most one URI reaches the page; with no URI an
            // empty array is delivered instead of null.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (null != result)
                filePathCallback.onReceiveValue(new Uri[]{result});
            else
                filePathCallback.onReceiveValue(new Uri[0]);
            filePathCallback = null;
        }
    }

    /**
     * Cleanup order: the JsHandler keyed by pageUrl is removed, views are detached from the
     * layout, WebClosedEvent is posted with the same hashCode as earlier load events, and then the
     * WebView is destroyed. Exceptions are swallowed so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            H5JumperManager.removeJsHandler(pageUrl);
            if (null != mainLayout) {
                mainLayout.removeAllViews();
            }
            if (null != webView) {
                EventBus.getDefault().post(new WebClosedEvent(webView.hashCode(), pageUrl));
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
        releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A no-op unless the subclass enabled the right button, so page scripts cannot reveal it
     * otherwise.
     */
    public void setRightButtonVisible(boolean visible) {
        if (!isRightButtonEnabled()) {
            return;
        }
        rightButtonView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //H5页面调用，用于js定义某些系统的行为
    public class JavaScriptInterface extends DYJavaScriptInterface {
        /**
         * Both constructors bind to the outer activity's webView field, so it must already be set
         * when they run.
         */
        public JavaScriptInterface(Activity activity) {
            super(activity, webView);
        }

        public JavaScriptInterface(Activity activity, int webViewHashCode, String url) {
            super(activity, webView, webViewHashCode, url);
        }

        /**
         * Runs on the JavaScript bridge thread and only stores the flag, which is read later on
         * the UI thread; the returned true is only an acknowledgement.
         */
        @JavascriptInterface
        public boolean setRouteStart(boolean routeStart) {
            routeStarted = routeStart;
            return true;
        }

        /**
         * An empty text restores the native state: the label is cleared, the button hidden, and
         * refresh shown if enabled. Any text takes over the button for the page and hides refresh.
         * setRightTitle applies the same rules.
         */
        @JavascriptInterface
        public void setRightButton(final String text) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(text)) {
                        rightButtonActive = false;
                        setRightButtonLabel("");
                        if (rightButtonView != null) {
                            rightButtonView.setVisibility(View.GONE);
                        }
                        if (isRefreshEnabled() && view_refresh != null) {
                            view_refresh.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rightButtonActive = true;
                        setRightButtonLabel(text);
                        if (rightButtonView != null) {
                            rightButtonView.setVisibility(View.VISIBLE);
                        }
                        if (view_refresh != null) {
                            view_refresh.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void exitWebView() {
            // 只剩当前一个Activity时交给H5Utils处理，否则直接关闭
            if (DYActivityManager.getInstance().getActivityCount() == 1) {
                H5Utils.prepare(mActivity);
            } else {
                mActivity.finish();
            }
        }

        /**
         * Both title setters end in setTitleText, but setWebViewTitle goes through the overridable
         * setWebViewTitleText, while this one calls it directly.
         */
        @JavascriptInterface
        public void setViewTitle(final String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitleText(title);
                }
            });
        }

        @JavascriptInterface
        public void setWebViewTitle(final String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWebViewTitleText(title);
                }
            });
        }

        /**
         * Despite the name, it colours the toolbar's action layout, through
         * setTitleBarColorString, so the string must be a Color.parseColor format such as
         * "#FF0000" or "#80FF0000".
         */
        @JavascriptInterface
        public void setStatusBarColor(final String color) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitleBarColorString(color);
                }
            });
        }

        @JavascriptInterface
        public void setRightItems(String right_items) {
            try {
                // fastjson parses the JSON into the bean; when parsing throws, the previous bean
                // stays, and a hideAll bean hides the more icon on the UI thread.
                setRightItemBean = JSON.parseObject(right_items, SetRightItemBean.class);
                if (setRightItemBean.hideAll) {
                    hideMoreView();
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * true shows the more icon and hides refresh; false does the opposite.
         */
        @JavascriptInterface
        public void setShareToggle(final boolean enable) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switchRefreshAndMore(enable);
                }
            });
        }

        /**
         * 获取当前Url
         */
        @Override
        public String getCurrentUrl() {
            // Reports the URL from the last onPageStarted of DYWebViewClient; under
            // CtripWebViewClient it keeps its initial empty value.
            return currentUrl;
        }

    }

    /**
     * Wraps an openable, any-MIME GET_CONTENT request in the system chooser; the result returns
     * through REQUEST_FILE_CHOOSER_LIST to filePathCallback.
     */
    private void openFileChooserWithChooser(ValueCallback<Uri[]> callback) {
        filePathCallback = callback;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER_LIST);
    }

    /**
     * Single-URI variant: stores fileCallback and uses REQUEST_FILE_CHOOSER, so onActivityResult
     * completes fileCallback rather than filePathCallback.
     */
    private void openFileChooser(ValueCallback<Uri> callback) {
        fileCallback = callback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(
                Intent.createChooser(intent, "File Chooser"),
                REQUEST_FILE_CHOOSER);
    }

    public static final int REQUEST_FILE_CHOOSER = 1001;

    /**
     * Example: a URL ending in "?ifl=1" yields true, while "ifl=true" or no ifl parameter yields
     * false; any parse failure, including a null URL, also yields false.
     */
    private boolean isIflUrl(String url) {
        boolean isLive = false;
        try {
            Uri uri = Uri.parse(url);
            String ifl = uri.getQueryParameter("ifl");
            isLive = "1".equals(ifl) ? true : false;
        } catch (Exception e) {

        }
        return isLive;
    }

    /**
     * Compression and Base64 run on a worker thread; the result reaches the page through uiHandler
     * and the listener from registerMessageListener. The bitmap is recycled here, so callers must
     * not use it afterwards.
     */
    private void encodeBitmapAsync(final Bitmap bitmap) {
        ToastUtils.showToast("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream baos = DYBitmapUtils.compressToStream(bitmap);
                byte[] bytes = baos.toByteArray();
                // NO_WRAP avoids line breaks, which would break the single-quoted JS string built
                // in the message listener.
                String fileData = Base64.encodeToString(bytes, Base64.NO_WRAP);
                try {
                    baos.close();
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.obj = fileData;
                uiHandler.sendMessage(msg);

                MasterLog.logInfoWithTag("WebActivity", "fileData: " + fileData);
            }
        }).start();
    }

    /**
     * Sets or clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together, so the two calls undo
     * each other.
     */
    private void setFullscreenFlag(boolean fullscreen) {
        if (fullscreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void enterFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view at a time: a second request is refused at once by reporting it
        // hidden to its own callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        @SuppressLint("WrongViewCast")
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        // The holder goes straight into the decor view, so it covers the toolbar and the rest of
        // the content layout.
        fullscreenHolder = new FullscreenHolder(this);
        fullscreenHolder.addView(view, FULLSCREEN_PARAMS);
        decorView.addView(fullscreenHolder, FULLSCREEN_PARAMS);
        customView = view;
        // Per setStatusBarHidden's code, false sets FLAG_FULLSCREEN, which hides the status bar
        // while the custom view is shown.
        setStatusBarHidden(false);
        customViewCallback = callback;
        webView.setVisibility(View.GONE);
        // Forces landscape on entry; exitFullscreen then forces portrait, not whatever orientation
        // was set before.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void exitFullscreen() {
        if (customView == null) {
            return;
        }

        // Passing true clears FLAG_FULLSCREEN again, reversing the call in enterFullscreen.
        setStatusBarHidden(true);
        @SuppressLint("WrongViewCast")
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(fullscreenHolder);

        fullscreenHolder = null;
        customView = null;
        // The WebView is told the view is gone only after the holder is removed and both fields
        // are cleared, so a re-entrant show sees no active custom view.
        customViewCallback.onCustomViewHidden();

        webView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * setFlags with FLAG_FULLSCREEN as mask changes only that bit: true writes 0, clearing it, and
     * false writes the flag, setting it.
     */
    private void setStatusBarHidden(boolean hidden) {
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        int value = hidden ? 0 : flag;
        getWindow().setFlags(value, flag);
    }

    /**
     * Reduced client for the matched host: error and close-button handling like the default one,
     * plus opening its app scheme externally.
     */
    public class CtripWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            updateErrorView(false);
            pageError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageFinished = true;
            onPageLoaded();
            if (view.canGoBack()) {
                if (null != close_view) {
                    close_view.setVisibility(View.VISIBLE);
                }
            } else {
                if (null != close_view) {
                    close_view.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MasterLog.logErrorWithTag(LOG_TAG, "url: " + url);

            // Links with this scheme go to whichever app handles ACTION_VIEW; with none, a toast
            // is shown. true is returned either way so the WebView never tries to load the scheme
            // itself.
            if (url.startsWith("ctrip://wireless")) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    ToastUtils.showToast("未安装携程或版本不支持");
                }
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Unlike DYWebViewClient, every error reaching this legacy callback shows the error
            // page, subresource failures included.
            super.onReceivedError(view, errorCode, description, failingUrl);
            updateErrorView(true);
            pageError = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            sslErrorHelper.onReceivedSslError(view, handler, error);
        }
    }

    public void showMoreDialog(View innerAnchor) {
        View view = LayoutInflater.from(asFragmentActivity()).inflate(R.layout.popup_h5_show_more, null);

        // Hiding either share or refresh also hides the shared divider between them.
        if (setRightItemBean != null) {
            if (setRightItemBean.hideShare) {
                (view.findViewById(R.id.share)).setVisibility(view.GONE);
                (view.findViewById(R.id.divider)).setVisibility(view.GONE);
            }
            if (setRightItemBean.hideRefresh) {
                (view.findViewById(R.id.refresh)).setVisibility(view.GONE);
                (view.findViewById(R.id.divider)).setVisibility(view.GONE);
            }
        }
        // Focusable, with a background drawable and outside-touchable, so a touch outside the
        // popup dismisses it.
        final PopupWindow distance_popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        distance_popup.setBackgroundDrawable(new BitmapDrawable());
        distance_popup.setOutsideTouchable(true);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured sizes are the natural
        // wrap-content sizes used for the offset.
        view.measure(0, 0);
        innerAnchor.measure(0, 0);
        // An x offset of anchorWidth - popupWidth lines up the right edges; for example a 40 px
        // anchor and a 120 px popup give -80. The y offset lifts the popup 6 dp over the anchor's
        // bottom.
        distance_popup.showAsDropDown(innerAnchor, innerAnchor.getMeasuredWidth() - view.getMeasuredWidth(), -DYDensityUtils.dp2px(6.0f));
        // The grey overlay stays up while the popup is open; the dismiss listener below hides it
        // again.
        gray_layout.setVisibility(View.VISIBLE);

        view.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPage();
                distance_popup.dismiss();

            }
        });
        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                distance_popup.dismiss();
            }
        });
        distance_popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                gray_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Implementations take over back presses completely once assigned to backEventListener.
     */
    public interface OnBackEventListener {
        void onBackEvent();
    }

    /**
     * Same rules as JavaScriptInterface.setRightButton, usable from native code; the change is
     * posted to the UI thread.
     */
    private void setRightTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(title)) {
                    rightButtonActive = false;
                    setRightButtonLabel("");
                    if (rightButtonView != null) {
                        rightButtonView.setVisibility(View.GONE);
                    }
                    if (isRefreshEnabled() && view_refresh != null) {
                        view_refresh.setVisibility(View.VISIBLE);
                    }
                } else {
                    rightButtonActive = true;
                    setRightButtonLabel(title);
                    if (rightButtonView != null) {
                        rightButtonView.setVisibility(View.VISIBLE);
                    }
                    if (view_refresh != null) {
                        view_refresh.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The label update is posted, but the listener is set immediately on rightButtonView, so call
     * this on the main thread; the new listener replaces onClick, which stops the
     * appRightButtonClick forwarding for this button.
     */
    public void setRightButton2(final String text, final View.OnClickListener listener) {
        setRightTitle(text);
        if (null != listener) {
            rightButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }
    }

    /**
     * Null-safe because the button does not exist in fullscreen.
     */
    public void setRightButtonLabel(String text) {
        if (rightButtonView != null) {
            rightButtonView.setText(text);
        }
    }

    public void setRightButtonLabelColor(String text, int color) {
        if (rightButtonView != null) {
            rightButtonView.setText(text);
            rightButtonView.setTextColor(color);
        }
    }


    /**
     * Recognised actions are "share", "refresh", "more" and "none"; any other value changes
     * nothing.
     */
    public void applyRightAction(final String action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("share".equals(action)) {
                    if (rightButtonView != null) {
                        rightButtonView.setVisibility(View.GONE);
                    }
                    if (view_refresh != null) {
                        view_refresh.setVisibility(View.GONE);
                    }
                    if (move_more != null) {
                        move_more.setVisibility(View.VISIBLE);
                    }
                    // "share" shows the more popup without its refresh entry by building a bean
                    // with hideRefresh set.
                    setRightItemBean = new SetRightItemBean();
                    setRightItemBean.hideRefresh = true;
                } else if ("refresh".equals(action)) {
                    if (rightButtonView != null) {
                        rightButtonView.setVisibility(View.GONE);
                    }
                    if (move_more != null) {
                        move_more.setVisibility(View.GONE);
                    }
                    if (view_refresh != null) {
                        view_refresh.setVisibility(View.VISIBLE);
                    }
                } else if ("more".equals(action)) {
                    if (rightButtonView != null) {
                        rightButtonView.setVisibility(View.GONE);
                    }
                    if (view_refresh != null) {
                        view_refresh.setVisibility(View.GONE);
                    }
                    if (move_more != null) {
                        move_more.setVisibility(View.VISIBLE);
                    }
                    // "more" resets to a fresh bean so the popup shows every entry; "refresh" and
                    // "none" leave the bean unchanged.
                    setRightItemBean = new SetRightItemBean();
                } else if ("none".equals(action)) {
                    if (rightButtonView != null) {
                        rightButtonView.setVisibility(View.GONE);
                    }
                    if (view_refresh != null) {
                        view_refresh.setVisibility(View.GONE);
                    }
                    if (move_more != null) {
                        move_more.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Keeps exactly one of refresh and more visible, if both views exist.
     */
    private void switchRefreshAndMore(final boolean enable) {
        if (view_refresh != null) {
            view_refresh.setVisibility(enable ? View.GONE : View.VISIBLE);
        }
        if (move_more != null) {
            move_more.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Colours the same layout returned by getTitleLayout; nothing happens in fullscreen, where it
     * is null.
     */
    public void setTitleBarColor(final int color) {
        try {
            if (actionLayout != null) {
                actionLayout.setBackgroundColor(color);
            }
        } catch (Exception e) {
            MasterLog.logErrorWithTag("h5color-", "setTitleBgColor parseColor error : " + e.getMessage());
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for unknown strings, which is caught and
     * logged; for example "#1A000000" gives black at an alpha of 26 out of 255.
     */
    public void setTitleBarColorString(String color) {
        try {
            int color_int = Color.parseColor(color);
            if (actionLayout != null) {
                actionLayout.setBackgroundColor(color_int);
            }
        } catch (Exception e) {
            MasterLog.logErrorWithTag("h5color-", "setTitleBgColor parseColor error : " + e.getMessage());
        }
    }
}
