/*
 * Decides at launch whether the app may proceed and which call the view receives next. init runs a
 * fixed chain: a permission gate, then DYBaseApplication.j().b(), then a version log line, then a
 * dispatch on the launching intent's data URI. With no data URI the view gets P(); a URI whose
 * scheme is "university" gets R(); any other scheme also gets P(). When the gate fails the view
 * gets S0() and the rest of the chain is skipped. Each call to the view is made only while z0() is
 * true.
 */
package com.dranorex.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.mvp.MvpBasePresenter;
import com.evmeto.module.base.utils.LauncherLog;
import com.evmeto.tribe.lib.util.AuditUtil;
import com.evmeto.tribe.lib.util.PermissionDialogUtil;
import com.orhanobut.logger.MasterLog;
import com.dranorex.contract.ILauncherView;

public class LauncherPresenter extends MvpBasePresenter<ILauncherView> {

    public static PatchRedirect patchRedirect;

    public static final String tag = "LauncherPresenter";

    /**
     * Compared exactly, case-sensitively, against the scheme of the launching intent's data URI.
     */
    public static final String universityScheme = "university";

    /**
     * Returns true when DYPermissionUtils.e(22) yields null or an empty array, so an empty list
     * never blocks launch. Otherwise the answer comes from DYPermissionUtils.a on that array.
     */
    public boolean hasPermissions(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 8470, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String[] strArrE = DYPermissionUtils.e(22);
        if (strArrE == null || strArrE.length == 0) {
            return true;
        }
        return DYPermissionUtils.a(activity, strArrE);
    }

    /**
     * Passes the same code 22 that hasPermissions hands to e, but asks DYPermissionUtils.b
     * instead.
     */
    public boolean isPermissionGranted(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 8475, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return DYPermissionUtils.b(activity, 22);
    }

    public void init(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 8469, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(tag, "start init");
        checkPermissionThenDispatch(activity);
    }

    private void checkPermissionThenDispatch(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 8471, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        // A stored true skips every permission check. A missing key reads as false and sends the
        // launch through the checks below.
        if (DYKV.getDefault().getBoolean("PERMISSION_DIALOG_SHOWED", false)) {
            initAppThenDispatch(activity.getIntent());
        } else if (Build.VERSION.SDK_INT >= 23) {
            if (hasPermissions(activity)) {
                initAppThenDispatch(activity.getIntent());
            } else if (z0()) {
                y0().S0();
            }
        } else if (PermissionDialogUtil.a()) {
            initAppThenDispatch(activity.getIntent());
        } else if (z0()) {
            y0().S0();
        }
    }

    private void initAppThenDispatch(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 8472, new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        // On every path that reaches dispatch, DYBaseApplication.j().b() runs first.
        DYBaseApplication.j().b();
        logVersionsThenDispatch(intent);
    }

    private void logVersionsThenDispatch(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 8476, new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        String curAppVer = DYAppUtils.getVersionName();
        String localOnlineVer = AuditUtil.a();
        // Logs both versions as raw strings and as floats from DYNumberUtils.parseFloat. The
        // values are only logged and do not influence the dispatch that follows.
        MasterLog.d(tag, "curAppVer : " + curAppVer + " | localOnlineVer : " + localOnlineVer + " | curAppVerF : " + DYNumberUtils.parseFloat(curAppVer) + " | localOnlineVerF : " + DYNumberUtils.parseFloat(localOnlineVer));
        dispatchActivity(intent);
    }

    private void dispatchActivity(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 8473, new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        LauncherLog.a("disPatchActivity start");
        // A null intent, or one without a data URI, goes straight to P(). Only an intent with data
        // reaches dispatchByScheme, which therefore reads getData() without a null check.
        if (intent == null || intent.getData() == null) {
            if (z0()) {
                y0().P();
            }
        } else {
            dispatchByScheme(intent);
        }
    }

    private void dispatchByScheme(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 8474, new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        if (TextUtils.equals(intent.getData().getScheme(), universityScheme)) {
            if (z0()) {
                y0().R();
            }
        } else if (z0()) {
            y0().P();
        }
    }
}
