/*
 * Runs a React Native screen inside a host Activity and forwards the Activity's lifecycle to
 * React. onCreate measures the toolbar and status bar, may prompt for the overlay permission in
 * developer mode, then calls setupView. setupView builds a FrameLayout with an RNRootView, the
 * BaseReactView and, while the bundle is not ready, a launch-screen overlay. If the bundle for the
 * intent's "screen" is not ready, createRootView registers a BundleLoadListener and builds the
 * view once the bundle arrives. Across recreation the view is parked in DYReactViewManager under a
 * random key kept in the saved state; most methods first return PatchProxy.proxy's result when
 * isSupport is set.
 */
package com.evmeto.module.rn.middles;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.log.CrashLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.rn.DYReactApplication;
import com.evmeto.module.rn.common.DYReactConstants;
import com.evmeto.module.rn.update.BundleLoadListener;
import com.evmeto.module.rn.update.DYBundle;
import com.evmeto.module.rn.view.BaseReactView;
import com.evmeto.module.rn.view.RNRootView;
import com.evmeto.sdk.rn.R;
import com.facebook.common.logging.FLog;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.Field;
import java.util.UUID;

import javax.annotation.Nullable;

public class DYReactDelegate {

    /**
     * Passed to the PatchProxy.proxy checks at the top of this class's methods.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Key in the saved-instance Bundle: onSaveInstanceState writes rootViewKey under it and
     * setupView reads it back.
     */
    public static final String ROOT_VIEW_KEY = "RootViewKey";

    /**
     * Logged and shown as a long toast by onCreate when dev support is on and the overlay
     * permission is missing.
     */
    public static final String OVERLAY_PERMISSION_MESSAGE = "Overlay permissions needs to be granted in order for react native apps to run in dev mode";

    /**
     * Host activity; onHostResume2 casts it to DefaultHardwareBackBtnHandler, so it must implement
     * that interface.
     */
    @Nullable
    final public Activity activity;

    /**
     * onCreate builds views only when this is non-null; the bundle listener also reads it to
     * rebuild the view later.
     */
    @Nullable
    final public String moduleName;

    /**
     * Created at the end of onCreate; onKeyUp asserts it is non-null, so key events must come
     * after onCreate.
     */
    @Nullable
    public DoubleTapReloadRecognizer doubleTapRecognizer;

    /**
     * Set by requestPermissions2 and cleared once it reports the result as handled.
     */
    @Nullable
    public PermissionListener permissionListener;

    /**
     * Created by setupView; null before then, which hideLaunchScreen checks.
     */
    public FrameLayout rootLayout;

    /**
     * Inflated only when the bundle is not ready at launch; hideLaunchScreen fades it out, removes
     * it and sets it back to null.
     */
    public View loadingView = null;
    /**
     * Image whose AnimationDrawable showLaunchScreen starts.
     */
    public ImageView loadingImage = null;
    /**
     * 布局中Toolbar的高度加status bar的高度
     */
    public int toolbarHeight = 0;

    /**
     * Status bar height in pixels, used as the launch toolbar's top padding and converted to dp in
     * getLaunchOptions.
     */
    public int statusBarHeight = 0;

    /**
     * Null until the bundle is ready or a parked view is restored; set back to null on a full
     * destroy.
     */
    public
    @Nullable
    BaseReactView reactView;

    /**
     * Random UUID naming this view in DYReactViewManager; a new one is drawn each time
     * createRootView builds a view.
     */
    public String rootViewKey;

    public boolean resumed = false;

    /**
     * Text for the launch screen's toolbar title.
     */
    @Nullable
    final public String title;


    /**
     * Only stores its arguments; no view work happens until onCreate.
     */
    public DYReactDelegate(Activity activity, @Nullable String moduleName, String title) {
        this.activity = activity;
        this.moduleName = moduleName;
        this.title = title;
    }

    /**
     * Writes View's private mContext field on reactView by reflection. setupView passes the new
     * activity when it reuses a parked view, and onDestroy(true) passes null so the parked view
     * drops the old activity. Any failure is only logged.
     */
    private void replaceViewContext(Context mActivity) {
        if (PatchProxy.proxy(new Object[]{mActivity}, this, patchRedirect, false, 3636, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            Class clazz = Class.forName("android.view.View");
            Field mContext = clazz.getDeclaredField("mContext");
            mContext.setAccessible(true);
            mContext.set(reactView, mActivity);

        } catch (ClassNotFoundException exception) {
            MasterLog.v("ReactNativeJS", exception.toString());
            exception.printStackTrace();
        } catch (NoSuchFieldException exception) {
            MasterLog.v("ReactNativeJS", exception.toString());
            exception.printStackTrace();
        } catch (Exception exception) {
            MasterLog.v("ReactNativeJS", exception.toString());
            exception.printStackTrace();
        }
    }

    /**
     * Reached through handleConfigError when the bundle listener reports a status change; toasts
     * and closes the activity.
     */
    private void showConfigErrorAndFinish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3634, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        ToastUtils.showToast(R.string.rn_config_error_restart_app_please);
        getActivity().finish();
    }

    /**
     * Reads "screen" from the intent's EXTRA_REACT_BUNDLE and asks the host for the matching
     * DYBundle; assumes that extra is present.
     */
    private DYBundle getBundleFromIntent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3617, new Class[0], DYBundle.class);
        if (result.isSupport) {
            return (DYBundle) result.result;
        }
        Bundle bundle = activity.getIntent().getBundleExtra(DYReactConstants.EXTRA_REACT_BUNDLE);
        String openPage = bundle.getString("screen");
        return getReactHost().getBundle(openPage);
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * 初始化bar尺寸 设置整个navigation controller的高度
     */
    private void initBarSizes() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3620, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Pixel size of the toolbar dimension resource.
        toolbarHeight = (int) activity.getResources().getDimension(tv.douyu.lib.ui.R.dimen.lib_ui_toolbarSize);
        statusBarHeight = DYStatusBarUtil.getStatusBarHeight(activity);
        // On KitKat and later the status bar height is added. For example, a 144 px toolbar and a
        // 72 px status bar give toolbarHeight 216, which the launch toolbar then uses as its full
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbarHeight += statusBarHeight;
        }
    }

    /**
     * Created lazily by createRootView and reused on later calls; onDestroy unregisters and clears
     * it.
     */
    public BundleLoadListener bundleLoadListener;

    /**
     * 设置rnRoot的背景，显示标题icon
     */
    private void showLaunchScreen() {
        // Must run after initBarSizes because it uses both heights. It only inflates the overlay;
        // setupView attaches it to rootLayout.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3635, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYBundle bundle = getBundleFromIntent();
        // A ready bundle needs no loading screen, so loadingView stays null.
        if (!getReactHost().isBundleReady(bundle)) {
            loadingView = LayoutInflater.from(activity).inflate(R.layout.rn_launch_screen, null);
            View toobar = loadingView.findViewById(R.id.rn_toolbar);
            toobar.setBackgroundColor(Color.parseColor("#ffffff"));
            View shell = loadingView.findViewById(R.id.loading);
            shell.setBackgroundColor(Color.parseColor("#ffffff"));
            View backview = toobar.findViewById(R.id.btn_back);
            backview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 3838, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Back button on the loading screen closes the activity.
                    DYReactDelegate.getActivityOf(DYReactDelegate.this).finish();
                }
            });
            TextView titleview = (TextView) toobar.findViewById(R.id.txt_title);
            titleview.setText(title);
            // Top padding pushes the toolbar content below the status bar, and its height already
            // includes that bar.
            toobar.setPadding(0, statusBarHeight, 0, 0);
            toobar.getLayoutParams().height = toolbarHeight;
            loadingImage = (ImageView) shell.findViewById(R.id.imageViewLoading);
            // Assumes the layout's loading image holds an AnimationDrawable.
            final AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
            loadingAnimation.start();
        }

    }

    /**
     * Fetched from the application singleton on each call rather than cached.
     */
    public DYReactHost getReactHost() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3615, new Class[0], DYReactHost.class);
        if (result.isSupport) {
            return (DYReactHost) result.result;
        }
        return DYReactApplication.getInstance().getReactHost();
    }

    /**
     * 获取RN的路由信息
     */
    @Nullable
    public Bundle getLaunchOptions() {
        // Converts pixel heights to dp, rounding half up: 216 px at density 3.0 gives 72.5, stored
        // as 72. It then puts these values and the resolved module name into the Bundle returned
        // by getBundleExtra and returns that same Bundle.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3616, new Class[0], Bundle.class);
        if (result.isSupport) {
            return (Bundle) result.result;
        }
        // 获取密度
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        // 获取导航栏，状态栏尺寸dp尺寸
        int toolDp = (int) (toolbarHeight / density + 0.5);
        int statusBarDp = (int) (statusBarHeight / density + 0.5);
        // 获取Intent中传进来的Bundle
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getBundleExtra(DYReactConstants.EXTRA_REACT_BUNDLE);
        //与RN原生模块共享的参数
        bundle.putInt("narBarHeight", toolDp);
        bundle.putInt("statusBarHeight", statusBarDp);
        //将screen替换成实际的模块名
        String screen = bundle.getString("screen");
        // An empty or missing "screen" is left as is; otherwise the host maps it to the module
        // name.
        if (!TextUtils.isEmpty(screen)) {
            bundle.putString("screen", getReactHost().getModuleName(screen));
        }
        return bundle;
    }

    public ReactInstanceManager getReactInstanceManager2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3619, new Class[0], ReactInstanceManager.class);
        if (result.isSupport) {
            return (ReactInstanceManager) result.result;
        }
        return getReactHost().getReactInstanceManager();
    }

    /**
     * 创建rn的根页面，bundle未就绪时等待加载完成后再创建
     */
    public void createRootView(String moduleName) {
        if (PatchProxy.proxy(new Object[]{moduleName}, this, patchRedirect, false, 3618, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.v("ReactNativeJS", "createRootView:" + moduleName);
        DYBundle bundle = getBundleFromIntent();
        DYReactHost host = getReactHost();
        if (host.isBundleReady(bundle)) {
            MasterLog.v("ReactNativeJS", "createRootView ready");
            reactView = new BaseReactView(activity);
            try {
                reactView.startReactApplication(getReactHost().getReactInstanceManager(), moduleName, getLaunchOptions());
            } catch (Exception e) {
                CrashLog.log(e.getMessage());
            }
            rootViewKey = UUID.randomUUID().toString();
        } else {
            if (bundleLoadListener == null) {
                bundleLoadListener = new BundleLoadListener(bundle) {

                    @Override
                    public void onStatusChanged(int status) {
                        // Any status value ends in the config-error toast and finish; the status
                        // itself is not inspected.
                        if (!PatchProxy.proxy(new Object[]{new Integer(status)}, this, patchRedirect, false, 3876, new Class[]{int.class}, Void.TYPE).isSupport) {
                            DYReactDelegate.handleConfigError(DYReactDelegate.this);
                        }
                    }

                    @Override
                    public void onBundleChanged(DYBundle bundle) {
                        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 3875, new Class[]{DYBundle.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Rebuilds only if no view exists yet, then adds it to rootLayout and
                        // resumes the host, because the Activity's own resume may already have
                        // passed.
                        if (reactView == null) {
                            createRootView(DYReactDelegate.getModuleName(DYReactDelegate.this));
                            rootLayout.addView(reactView);
                            DYReactDelegate.this.onHostResume2();
                        }
                    }
                };
            }
            host.loadBundle(bundle, bundleLoadListener);
        }
    }

    // 获取当前的开启了RN的原生Activity
    public static Activity getActivityOf(DYReactDelegate mDYReactDelegate) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mDYReactDelegate}, null, patchRedirect, true, 3638, new Class[]{DYReactDelegate.class}, Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        }
        return mDYReactDelegate.getActivity();
    }

    // 当前配置出错
    public static void handleConfigError(DYReactDelegate mDYReactDelegate) {
        if (PatchProxy.proxy(new Object[]{mDYReactDelegate}, null, patchRedirect, true, 3637, new Class[]{DYReactDelegate.class}, Void.TYPE).isSupport) {
            return;
        }
        mDYReactDelegate.showConfigErrorAndFinish();
    }

    // 获取当前RN根页面的页面名
    public static String getModuleName(DYReactDelegate mDYReactDelegate) {
        return mDYReactDelegate.moduleName;
    }

    // 获取当前RN根页面的布局
    public static FrameLayout getRootLayout(DYReactDelegate mDYReactDelegate) {
        return mDYReactDelegate.rootLayout;
    }

    // 获取当前RN根页面的BaseReactView
    public static BaseReactView getReactView(DYReactDelegate mDYReactDelegate) {
        return mDYReactDelegate.reactView;
    }

    // 隐藏当前RN根布局的LoadingVeiw
    public void hideLaunchScreen() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3623, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (rootLayout != null && loadingView != null) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(1000);
            loadingView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 3860, new Class[]{Animation.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    getRootLayout(DYReactDelegate.this).removeView(getLoadingView(DYReactDelegate.this));
                    loadingView = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    // 获取当前RN根页面的LoadingView
    public static View getLoadingView(DYReactDelegate mDYReactDelegate) {
        return mDYReactDelegate.loadingView;
    }

    /**
     * Returns the same view it stored.
     */
    public static View setLoadingView(DYReactDelegate mDYReactDelegate, View loadingView) {
        mDYReactDelegate.loadingView = loadingView;
        return loadingView;
    }

    /*
    页面整体的结构
    第一层是FrameLayout(根布局)
    第二层是RNRootView
    第三层是BaseReactView(负责RN页面的展示)
    第四层是loadingView(负责RN页面加载时候的Loading)
      */
    public void setupView(String moduleName, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{moduleName, savedInstanceState}, this, patchRedirect, false, 3622, new Class[]{String.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        if (savedInstanceState == null) {
            showLaunchScreen();
            createRootView(moduleName);
        } else {
            String key = savedInstanceState.getString(ROOT_VIEW_KEY);
            rootViewKey = key;
            reactView = DYReactViewManager.getInstance().getView(key);
            if (reactView == null) {
                createRootView(moduleName);
            } else {
                replaceViewContext(activity);
            }
        }
        rootLayout = new FrameLayout(activity);

        RNRootView view1 = new RNRootView(activity);
        rootLayout.addView(view1);
        if (reactView != null) {
            // A parked view was detached from its old parent in onDestroy(true), so it can be
            // added here without an existing-parent error.
            rootLayout.addView(reactView);
        }
        if (loadingView != null) {
            rootLayout.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Replaces whatever content the activity had.
        getActivity().setContentView(rootLayout);
    }

    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 3627, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Forwarded only while the host has a React instance.
        if (getReactHost().hasInstance()) {
            getReactHost().getReactInstanceManager().onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    /**
     * Returns true when the back press went to React, and false so the caller can run the default
     * back handling.
     */
    public boolean onBackPressed2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3629, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        MasterLog.v("ReactNativeJS", activity.toString());
        if (getReactHost().hasInstance()) {
            getReactHost().getReactInstanceManager().onBackPressed();
            return true;
        }
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 3621, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // 计算NavigationBar的整体高度
        initBarSizes();
        // Only in developer mode on Marshmallow and later: it opens the overlay settings screen
        // and warns, without waiting for the result.
        if (getReactHost().getUseDeveloperSupport() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Get permission to show redbox in dev builds.
            if (!Settings.canDrawOverlays(activity)) {
                Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                activity.startActivity(serviceIntent);
                FLog.w("ReactNative", OVERLAY_PERMISSION_MESSAGE);
                Toast.makeText(activity, OVERLAY_PERMISSION_MESSAGE, Toast.LENGTH_LONG)
                        .show();
            }
        }
        String val = moduleName;
        if (val != null) {
            setupView(val, savedInstanceState);
        }
        doubleTapRecognizer = new DoubleTapReloadRecognizer();
    }

    public void onDestroy(boolean bindOnly) {
        if (PatchProxy.proxy(new Object[]{new Byte(bindOnly ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3626, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Unregistered first so a late bundle callback cannot rebuild a view for this destroyed
        // activity.
        if (bundleLoadListener != null) {
            getReactHost().removeBundleLoadListener(bundleLoadListener);
            bundleLoadListener = null;
        }
        // bindOnly parks the live view for reuse: it detaches the view, stores it under
        // rootViewKey and clears its context. Otherwise it drops the stored entry, then unmounts
        // and releases the view.
        if (bindOnly) {
            if (reactView != null) {
                // Assumes the view is still attached to a parent.
                ViewGroup viewGroup = (ViewGroup) reactView.getParent();
                viewGroup.removeView(reactView);
                DYReactViewManager.getInstance().putView(rootViewKey, reactView);
            }
            replaceViewContext(null);
        } else {
            DYReactViewManager.getInstance().removeView(rootViewKey);
            if (reactView != null) {
                reactView.unmountReactApplication();
                reactView.release();
                reactView = null;
            }
        }
        // The instance manager is told about the destroy in both cases.
        if (getReactHost().hasInstance()) {
            getReactHost().getReactInstanceManager().onHostDestroy(getActivity());
        }
    }

    /**
     * Handles keys only in developer mode with a live instance. Menu opens the dev options dialog
     * and a double-tapped R reloads the JS. Returns true when one of these consumed the key.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, patchRedirect, false, 3628, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        if (getReactHost().hasInstance() && getReactHost().getUseDeveloperSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                getReactHost().getReactInstanceManager().showDevOptionsDialog();
                return true;
            }
            boolean didDoubleTapR = Assertions.assertNotNull(doubleTapRecognizer).didDoubleTapR(keyCode, getActivity().getCurrentFocus());
            if (didDoubleTapR) {
                getReactHost().getReactInstanceManager().getDevSupportManager().handleReloadJS();
                return true;
            }
        }
        return false;
    }

    public boolean onNewIntent2(Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 3630, new Class[]{Intent.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Returns true only when React received the intent.
        if (getReactHost().hasInstance()) {
            getReactHost().getReactInstanceManager().onNewIntent(intent);
            return true;
        }
        return false;
    }

    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3624, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Pause is forwarded only after a resume was forwarded, keeping the pair balanced;
        // otherwise it logs an error.
        if (getReactHost().hasInstance()) {
            if (resumed) {
                getReactHost().getReactInstanceManager().onHostPause(getActivity());
            } else {
                DYLog.error("ReactNativeJS", "onResume not called");
            }
        }
    }

    /**
     * Stores the listener so onRequestPermissionsResult can pass the answer on.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions2(String[] permissions, int requestCode, PermissionListener listener) {
        if (PatchProxy.proxy(new Object[]{permissions, new Integer(requestCode), listener}, this, patchRedirect, false, 3631, new Class[]{String[].class, Integer.TYPE, PermissionListener.class}, Void.TYPE).isSupport) {
            return;
        }
        permissionListener = listener;
        getActivity().requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, 3632, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupport) {
            return;
        }
        // The listener is kept when it returns false, so it can receive a later result.
        if (permissionListener != null &&
                permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }

    /**
     * Marks resumed only when an instance exists, which onPause relies on. It hands the activity
     * over as both host and back-button handler.
     */
    public void onHostResume2() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3625, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (getReactHost().hasInstance()) {
            resumed = true;
            getReactHost().getReactInstanceManager()
                    .onHostResume(getActivity(), (DefaultHardwareBackBtnHandler) getActivity());
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 3633, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // Saves the key so setupView after recreation can find the view parked by onDestroy(true).
        savedInstanceState.putString(ROOT_VIEW_KEY, rootViewKey);
    }

}
