/*
 * Launcher screen in an MVP setup: it creates a LauncherPresenter, calls its init with itself on
 * create, and implements the ILauncherView callbacks. Those callbacks hand the launch intent's
 * data string to ExternalLaunchDispatcher, open the home module after a one-second delay, or show
 * a permission tips dialog whose buttons re-run init. init is also re-run when permission results
 * arrive for request code 22. Most methods with a body first check PatchProxy and skip their own
 * body when isSupport is true.
 */
package com.dranorex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.evmeto.app.launch.R;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.tribe.lib.util.PermissionDialogUtil;
import com.dranorex.api.home.IModuleHomeApi;
import com.dranorex.contract.ILauncherView;
import com.dranorex.external.ExternalLaunchDispatcher;
import com.dranorex.presenter.LauncherPresenter;

import tv.douyu.lib.ui.dialog.CMDialog;

public class TribeLauncherActivity extends MvpActivity implements ILauncherView {
    public static final int DEFAULT_FLAG = 1;
    public static final String FIRST_TIME_START_KEY = "FIRST_TIME_START_APP";
    public static final String GUIDE_SHOW_KEY = "guideShowKey";
    /**
     * Written as true to the default DYKV store each time the permission dialog is shown.
     */
    public static final String PERMISSION_DIALOG_SHOWED_KEY = "PERMISSION_DIALOG_SHOWED";
    public static PatchRedirect patchRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 8518, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // Set before super.onCreate, so any code in the base-class onCreate already sees it as
        // true.
        SoraActivity.launcherCreated = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ((LauncherPresenter) getPresenter()).init(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void initInterceptors() {
    }

    @Override
    public int handleExternalIntent() {
        return 0;
    }

    @Override
    public void handleLaunchIntent() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8522, new Class[0], Void.TYPE).isSupport) {
            Intent intent = getIntent();
            if (intent != null) {
                // finishAfter is true, so the dispatcher finishes this activity once its provider
                // check has run; getDataString may pass null when the intent carries no data.
                new ExternalLaunchDispatcher().dispatch(this, true, intent.getDataString());
            }
        }
    }

    @Override
    public void navigateToHomeDelayed() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8521, new Class[0], Void.TYPE).isSupport) {
            // Posting to the main looper runs the navigation on the UI thread 1000 ms later,
            // whichever thread calls this.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8525, new Class[0], Void.TYPE).isSupport) {
                        IModuleHomeApi api = DYRouter.getInstance().navigation(IModuleHomeApi.class);
                        // Without an IModuleHomeApi from the router, home is not opened, but the
                        // activity is still finished.
                        if (api != null) {
                            api.startHome(TribeLauncherActivity.this);
                        }
                        TribeLauncherActivity.this.finish();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, 8520, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupport) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Only request code 22 restarts the presenter's init; results for other codes only
            // reach the base class.
            if (requestCode == 22) {
                ((LauncherPresenter) getPresenter()).init(this);
            }
        }
    }

    @Override
    public void showPermissionDialog() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8523, new Class[0], Void.TYPE).isSupport) {
            // The first listener re-runs init directly; the second dismisses the dialog and
            // re-runs init only when the presenter reports permissions granted, otherwise nothing
            // further happens here.
            PermissionDialogUtil.showTipsDialog(this, getString(R.string.permission_tips_content, "\u9752\u6a61"), new CMDialog.CMOnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public boolean onClick(View v) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8504, new Class[]{View.class}, Boolean.TYPE);
                    if (proxyResult.isSupport) {
                        return ((Boolean) proxyResult.result).booleanValue();
                    }
                    ((LauncherPresenter) TribeLauncherActivity.this.getPresenter()).init(TribeLauncherActivity.this);
                    return false;
                }
            }, new CMDialog.CMOnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public boolean onClick(View v) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8456, new Class[]{View.class}, Boolean.TYPE);
                    if (proxyResult.isSupport) {
                        return ((Boolean) proxyResult.result).booleanValue();
                    }
                    PermissionDialogUtil.dismiss();
                    if (((LauncherPresenter) TribeLauncherActivity.this.getPresenter()).isPermissionGranted(TribeLauncherActivity.this)) {
                        ((LauncherPresenter) TribeLauncherActivity.this.getPresenter()).init(TribeLauncherActivity.this);
                    }
                    return false;
                }
            });
            // Stored right after the dialog is shown, before either button is pressed, so the flag
            // records that it was shown, not what was chosen.
            DYKV.getDefault().putBoolean(PERMISSION_DIALOG_SHOWED_KEY, true);
        }
    }

    @NonNull
    public LauncherPresenter createPresenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8519, new Class[0], LauncherPresenter.class);
        if (proxyResult.isSupport) {
            return (LauncherPresenter) proxyResult.result;
        }
        return new LauncherPresenter();
    }

    @Override
    @NonNull
    public MvpPresenter createMvpPresenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8519, new Class[0], MvpPresenter.class);
        if (proxyResult.isSupport) {
            return (MvpPresenter) proxyResult.result;
        }
        // Delegates to createPresenter, so both factory methods yield a new LauncherPresenter; the
        // casts to LauncherPresenter elsewhere in this class rely on that type.
        return createPresenter();
    }

    @Override
    public void onAppBackground() {
    }

    @Override
    public void onAppStatusChanged(int status) {
    }
}
