/*
 * Base for login flows: holds the context, a progress dialog and the LoginCallback that subclasses
 * report to. Subclasses implement start(), login() and isLoading(). showDialog and dismissDialog
 * cast the context to Activity.
 */
package com.evmeto.sdk.user.processor;

import android.app.Activity;
import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.user.bean.LoginBean;
import com.orhanobut.logger.MasterLog;

import java.util.Map;

import tv.douyu.lib.ui.dialog2.DialogUtil;
import tv.douyu.lib.ui.dialog2.ILiveDialog;

/**
 * 只处理登录的过渡逻辑
 */
public abstract class LoginProcessor {

    public static PatchRedirect patchRedirect;
    public Context context;
    public ILiveDialog dialog;
    public LoginCallback callback;
    public boolean loading = false;

    public LoginProcessor(Context mContext, LoginCallback callback) {
        this.context = mContext;
        this.callback = callback;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * 清除资源
     */
    public void clear() {
        this.context = null;
        this.callback = null;
        // Only the reference is dropped; an open dialog is not dismissed here.
        if (dialog != null) {
            dialog = null;
        }
    }

    public void showDialog(String message) {
        // Skipped while the Activity is finishing; otherwise any previous dialog is dismissed
        // first, so only one dialog is tracked.
        if (!((Activity) context).isFinishing()) {
            dismissDialog();
            this.dialog = DialogUtil.showCancelableProgressDialog(((Activity) context).getFragmentManager(), message, true);
        }
    }

    public void dismissDialog() {
        MasterLog.d("LoginProcessor", "dismissDialog1");
        if (dialog != null) {
            MasterLog.d("LoginProcessor", "isShowing----" + dialog.isShowing());
            MasterLog.d("LoginProcessor", "isFinishing----" + ((Activity) context).isFinishing());
        }
        // Nothing is dismissed once the Activity is finishing, and the dialog field keeps its
        // reference after dismissal.
        if (dialog != null && !((Activity) context).isFinishing()) {
            MasterLog.d("LoginProcessor", "dismissDialog2");
            dialog.dismissOnUiThread();
        }
    }

    /**
     * 登录开始
     */
    public abstract void start();

    public abstract void login();

    public void release() {
    }

    /**
     * 是否正在登录
     */
    public abstract boolean isLoading();

    public interface LoginCallback {
        /**
         * CaptchaLoginProcessor passes null for the map.
         */
        public void success(LoginBean loginBean, Map<String, String> map);

        public void fail(int errorCode, String errorMsg);
    }
}
