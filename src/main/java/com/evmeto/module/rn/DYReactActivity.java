/*
 * Hosts a React Native page in a FragmentActivity. Nearly every lifecycle, key, back, intent,
 * permission and result callback is forwarded to the DYReactDelegate built at construction,
 * usually after the framework's own handling. Each method first asks the patch proxy and returns
 * early when it reports isSupport. The activity also owns a loading dialog, a lazily built
 * SwipeBackHelper and an optional state listener. It stays registered with EventBus from onCreate
 * to onDestroy, so a DYRNFinishActivityEvent naming its screen can close it. stateSaved is set by
 * onSaveInstanceState and cleared by finish, and tells the delegate at destroy time which of the
 * two ran last.
 */
package com.evmeto.module.rn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.swipe.SwipeBackHelper;
import com.evmeto.module.rn.common.DYRNFinishActivityEvent;
import com.evmeto.module.rn.common.DYReactConstants;
import com.evmeto.module.rn.helper.JsEventHelper;
import com.evmeto.module.rn.middles.DYReactDelegate;
import com.evmeto.module.rn.nativeviews.loading.RCTLoadingDialog;
import com.evmeto.module.rn.performance.LoadTimeInfo;
import com.evmeto.module.rn.performance.PerformanceMonitor;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

/**
 * RN 页面的 Activity，功能包括:
 * 1、activity 的生命周期
 * 2、RN 页面生命周期
 */
public class DYReactActivity extends FragmentActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity, SwipeBackHelper.SlideBackManager {

    public static PatchRedirect patchRedirect;
    /**
     * Holds a single listener, which notifyStateChange calls. A new setOnActivityStateChange call
     * replaces it, and onDestroy drops it.
     */
    public OnActivityStateChange stateChangeListener;
    /**
     * 获取当前的 activity 是否是处于 saveState 状态
     */
    public boolean stateSaved = true;
    /**
     * Created on the first touch in dispatchTouchEvent, so it stays null until then; onDestroy
     * releases it only when it exists.
     */
    public SwipeBackHelper swipeBackHelper;
    /**
     * Holds at most one dialog per activity: showLoading reuses it, and dismissLoading dismisses
     * it and clears the field. Both reach it from Runnables on the UI thread through the static
     * accessors below.
     */
    public RCTLoadingDialog loadingDialog;
    /**
     * 允许 activity 滑动返回，默认打开
     */
    public boolean slideBackEnabled = true;

    @Override
    public boolean canBeSlideBack() {
        // Slide-back is always allowed at this level. supportSlideBack carries the switch that a
        // page can turn off.
        return true;
    }

    @Override
    public Activity getSlideActivity() {
        return this;
    }

    /**
     * The callback carries no data, so a receiver learns only that a change happened and must
     * query the activity itself.
     */
    public interface OnActivityStateChange {
        PatchRedirect patchRedirect = null;

        void onStateChanged();

    }

    /**
     * RN 代理对象，管理 RN 的生命周期
     */
    public final DYReactDelegate reactDelegate = new DYReactDelegate(this, getMainComponentName(), getInitialProps());

    /**
     * RN 主入口组件名
     */
    public String getMainComponentName() {
        // The reactDelegate field initializer reads this during construction. An override
        // therefore runs before a subclass's own fields are assigned and must not depend on them.
        return "DYZBRN";
    }

    /**
     * 获取传递给 RN 页面的初始化数据
     */
    public String getInitialProps() {
        // The field initializer also reads this during construction, so an override has the same
        // restriction on subclass fields.
        return "";
    }

    /**
     * 获取 reactDelegate 对象
     */
    public static DYReactDelegate getReactDelegate(
                DYReactActivity
                        activity) {
        // These static accessors give the anonymous Runnables in this class one way to read and
        // write the fields of a given activity.
        return activity.reactDelegate;
    }

    public static RCTLoadingDialog getLoadingDialog(
                DYReactActivity
                        activity) {
        return activity.loadingDialog;
    }

    public static RCTLoadingDialog setLoadingDialog(
                DYReactActivity
                        activity, RCTLoadingDialog r) {
        activity.loadingDialog = r;
        return r;
    }

    public ReactContext getReactContext() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 3536, new Class[0], ReactContext.class);
        if (result.isSupport) {
            return (ReactContext) result.result;
        }
        DYReactDelegate dYReactDelegate = this.reactDelegate;
        // The React context comes from the delegate's host, so this returns whatever context the
        // host currently holds.
        if (dYReactDelegate != null) {
            return dYReactDelegate.getReactHost().getCurrentReactContext();
        }
        return null;
    }

    public void dismissLoading() {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 3555, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // runOnUiThread runs the block at once when called on the UI thread, as from onDestroy.
        // From another thread it is posted, so such a caller returns before the dialog closes.
        runOnUiThread(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3412, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                if (getLoadingDialog(DYReactActivity.this) != null) {
                    getLoadingDialog(DYReactActivity.this).dismiss();
                    // Clearing the field makes the next showLoading build a new dialog instead of
                    // reshowing the dismissed one.
                    setLoadingDialog(DYReactActivity.this, null);
                }
            }
        });
    }

    /**
     * 卸载 RN 绑定
     */
    public void unmountReactView() {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 3539, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Runs on the UI thread; a caller on another thread returns before the launch (loading)
        // screen over the React view is hidden (DYRCTToast.hideSplashView).
        runOnUiThread(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3478, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                getReactDelegate(DYReactActivity.this).hideLaunchScreen();
            }
        });
    }

    /**
     * 通知状态变化监听
     */
    public void notifyStateChange() {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 3542, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Without a listener the call does nothing. The listener runs on the caller's thread, not
        // necessarily the UI thread.
        if (this.stateChangeListener != null) {
            this.stateChangeListener.onStateChanged();
        }
    }

    /**
     * 事件回调
     */
    public void setOnActivityStateChange(OnActivityStateChange listener) {
        this.stateChangeListener = listener;
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{permissions, new Integer(requestCode), listener}, this, patchRedirect2, false, 3550, new Class[]{String[].class, Integer.TYPE, PermissionListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Permission requests go to the delegate with their listener. onRequestPermissionsResult
        // below forwards to the same delegate, so both halves of a request pass through it.
        this.reactDelegate.requestPermissions2(permissions, requestCode, listener);
    }

    public void initStatusBar() {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 3537, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYStatusBarUtil.setTranslucentStatus(this);
        // The platform honours light status-bar icons only from Android M. Earlier versions
        // therefore get a grey bar instead of white, which keeps light icons readable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DYStatusBarUtil.setStatusBarColor(this, Color.parseColor("#ffffff"));
        } else {
            DYStatusBarUtil.setStatusBarColor(this, Color.parseColor("#ADADAD"));
        }
        DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect2, false, 3538, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // super.onCreate must run first. The performance record is started before
        // reactDelegate.onCreate, so the measured load includes the delegate's start-up work.
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(DYReactConstants.EXTRA_REACT_BUNDLE);
        if (bundle != null) {
            String screen = bundle.getString("screen");
            // The start time is taken here. With no bundle, or when the monitor returns no record,
            // nothing is tracked for this screen.
            LoadTimeInfo info = PerformanceMonitor.getInstance().startLoad(screen, System.currentTimeMillis());
            if (info != null) {
                info.activityCreated = true;
            }
        }
        this.reactDelegate.onCreate(savedInstanceState);
        // Registering enables onEventMainThread below. onDestroy unregisters, and the two calls
        // must stay paired.
        EventBus.getDefault().register(this);
        initStatusBar();
    }

    @Override
    public void onPause() {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 3540, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // In both pause and resume, the framework handles the event first and the delegate
        // follows.
        super.onPause();
        this.reactDelegate.onPause();
    }

    @Override
    public void onResume() {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 3541, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();
        this.reactDelegate.onHostResume2();
    }

    @Override
    public void onDestroy() {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 3543, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The delegate is torn down first and receives stateSaved. The value is true if
        // onSaveInstanceState ran last, false if finish ran last, and true if neither ran, because
        // that is its starting value.
        this.reactDelegate.onDestroy(this.stateSaved);
        // This runs at once because onDestroy is on the UI thread, so the dialog closes before the
        // window goes away.
        dismissLoading();
        EventBus.getDefault().unregister(this);
        if (this.swipeBackHelper != null) {
            this.swipeBackHelper.release();
        }
        super.onDestroy();
        // Dropping the listener stops this activity from keeping whatever the listener references
        // after destruction.
        if (this.stateChangeListener != null) {
            this.stateChangeListener = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect2, false, 3544, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The framework sees the result first, and the delegate then receives the same request and
        // result codes.
        this.reactDelegate.onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        PatchRedirect patchRedirect2 = patchRedirect;
        boolean handled = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, patchRedirect2, false, 3545, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // The check short-circuits: when the delegate handles the key, super.onKeyUp is never
        // called. The result is true if either of them handled the key.
        if (this.reactDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event)) {
            handled = true;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 3546, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The delegate gets the first chance. The system back handling runs only when the delegate
        // returns false.
        if (!this.reactDelegate.onBackPressed2()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 3548, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // This goes straight to the framework and skips the delegate. A back press that the React
        // side hands back therefore does not loop through onBackPressed again.
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect2, false, 3549, new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        // The same pattern applies here: the framework sees the intent only when the delegate does
        // not consume it.
        if (!this.reactDelegate.onNewIntent2(intent)) {
            super.onNewIntent(intent);
        }
    }

    /**
     * RNAPP 暂不做系统字体大小适配
     */
    @Override
    public Resources getResources() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 3547, new Class[0], Resources.class);
        if (result.isSupport) {
            return (Resources) result.result;
        }
        // Each call resets the configuration to defaults before returning. A system font scale
        // such as 1.3 is therefore replaced by 1.0 for this activity's resources.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public boolean supportSlideBack() {
        return this.slideBackEnabled;
    }

    public void setSlideBackEnabled(boolean slideBackEnabled2) {
        this.slideBackEnabled = slideBackEnabled2;
    }

    public void showLoading(final String message) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect2, false, 3554, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3771, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // The first call builds the dialog with the message and the builder's cancel
                // options. Later calls only update the message and show the existing dialog again.
                if (getLoadingDialog(DYReactActivity.this) != null) {
                    getLoadingDialog(DYReactActivity.this).setMessage(message);
                    getLoadingDialog(DYReactActivity.this).show();
                    return;
                }
                setLoadingDialog(DYReactActivity.this, new RCTLoadingDialog.Builder(DYReactActivity.this).setMessage(message).setCancelable(false).setCancelOutside(true).create());
                getLoadingDialog(DYReactActivity.this).show();
            }
        });
    }

    @SuppressLint({"ShowToast"})
    public void showToast(String message, int length, int type) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{message, new Integer(length), new Integer(type)}, this, patchRedirect2, false, 3556, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // length is collapsed to the two values passed to ToastUtils: 3 or more gives 1, and
        // anything lower, including negatives, gives 0. For example, length 2 maps to 0.
        ToastUtils.show(message, length >= 3 ? 1 : 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchRedirect patchRedirect2 = patchRedirect;
        boolean handled = true;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect2, false, 3558, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // The helper is built lazily on the first touch, so onDestroy may find it still null.
        if (this.swipeBackHelper == null) {
            this.swipeBackHelper = new SwipeBackHelper(this);
        }
        try {
            // Swipe-back sees the event first, and the window dispatch runs only when the helper
            // does not consume it. The event counts as handled if either of them returns true.
            if (!this.swipeBackHelper.processTouchEvent(ev) && !super.dispatchTouchEvent(ev)) {
                handled = false;
            }
            return handled;
        } catch (Exception e) {
            // Any exception thrown during dispatch is logged under the ReactNativeJS tag, and the
            // event is reported as unhandled instead of escaping the activity.
            MasterLog.logErrorWithTag("ReactNativeJS", "IllegalArgumentException 错误被活捉了！");
            return false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{outState}, this, patchRedirect2, false, 3553, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // stateSaved is set only after both the framework and the delegate have saved their state;
        // a later finish clears it.
        super.onSaveInstanceState(outState);
        this.reactDelegate.onSaveInstanceState(outState);
        this.stateSaved = true;
    }

    @Override
    public void finish() {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 3552, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The flag is cleared before super.finish, so it already reads false when onDestroy passes
        // it to the delegate.
        this.stateSaved = false;
        Bundle params = getIntent().getBundleExtra(DYReactConstants.EXTRA_REACT_BUNDLE);
        if (params != null) {
            // When the intent carries a React bundle, a navigator pop event built from it is sent
            // before finishing. Without a bundle, no event is sent.
            JsEventHelper.sendNavigatorPopEventFromBundle(params);
        }
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect2, false, 3551, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupport) {
            return;
        }
        this.reactDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onEventMainThread(DYRNFinishActivityEvent event) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect2, false, 3557, new Class[]{DYRNFinishActivityEvent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only an activity whose bundle "screen" matches the event's name finishes.
        // TextUtils.equals treats two nulls as equal, so a null name also closes a page whose
        // bundle has no screen. An activity without a bundle never reacts.
        String activityName = event.activityName;
        Bundle params = getIntent().getBundleExtra(DYReactConstants.EXTRA_REACT_BUNDLE);
        if (params != null && TextUtils.equals(params.getString("screen"), activityName)) {
            finish();
        }
    }
}
