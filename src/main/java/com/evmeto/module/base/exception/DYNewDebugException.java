/*
 * Reports errors during development. throwIfDebug turns a Throwable into an unchecked
 * DYNewDebugException in debug builds and only prints it otherwise. The two toast overloads show a
 * stack trace as a toast when no top activity is known, or as a scrollable dialog over the top
 * activity. anrCheck feeds calls whose reported cost exceeds 100 on the main thread into toast.
 * Every UI path requires DYEnvConfig.isDebug.
 */
package com.evmeto.module.base.exception;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.R;
import com.evmeto.module.base.manager.DYActivityManager;
import com.orhanobut.logger.MasterLog;

public class DYNewDebugException extends RuntimeException {
    public static PatchRedirect patchRedirect;

    /**
     * Wraps cause, so the original exception stays reachable through getCause().
     */
    public DYNewDebugException(Throwable cause) {
        super(cause);
    }

    /**
     * Defaults to true, so unless code sets it false, anrCheck's dialog depends only on logging
     * being enabled.
     */
    public static boolean isNotStrict = true;
    public static final int TOAST_DURATION = 3000;

    public static void throwIfDebug(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, null, patchRedirect, true, 198, new Class[]{Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        // In debug builds the exception propagates to the caller unchecked; in release builds
        // execution continues after the trace is printed.
        if (DYEnvConfig.isDebug) {
            throw new DYNewDebugException(throwable);
        }
        throwable.printStackTrace();
    }


    public static void toast(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, null, patchRedirect, true, 199, new Class[]{Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        if (DYEnvConfig.isDebug) {
            Activity topActivity = DYActivityManager.getInstance().getTopActivity();
            // With no top activity there is no context for a dialog, so the full trace falls back
            // to a toast.
            if (topActivity == null) {
                ToastUtils.showToastWithDuration(Log.getStackTraceString(throwable), TOAST_DURATION);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(topActivity);
                View contentView = LayoutInflater.from(topActivity).inflate(R.layout.dlg_debug_throwable, null);
                TextView tvMsg = contentView.findViewById(R.id.tv_msg);
                tvMsg.setText(Log.getStackTraceString(throwable));
                tvMsg.setMovementMethod(new ScrollingMovementMethod());
                builder.setView(contentView).setPositiveButton("是我操作有问题", new DialogInterface.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialog, int which) {
                        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 184, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupport) {
                            // The button only shows a reminder toast and closes the dialog;
                            // nothing else reacts to the choice.
                            ToastUtils.showToast("记得反馈给相关负责人");
                            dialog.dismiss();
                        }
                    }
                }).create().show();
                // Logging happens only on the dialog path; the toast fallback writes nothing to
                // MasterLog.
                MasterLog.logError(Log.getStackTraceString(throwable));
                MasterLog.logError(throwable.getMessage());
            }
        } else {
            throwable.printStackTrace();
        }
    }

    public static void toast(String info) {
        // Outside debug builds this does nothing, unlike the Throwable overload, which prints the
        // trace there.
        if (!PatchProxy.proxy(new Object[]{info}, null, patchRedirect, true, 200, new Class[]{String.class}, Void.TYPE).isSupport && DYEnvConfig.isDebug) {
            Activity topActivity = DYActivityManager.getInstance().getTopActivity();
            // A fresh Throwable captures the stack at this point, so the shown trace points at
            // this method and its caller rather than at a real failure.
            Throwable throwable = new Throwable(info);
            if (topActivity == null) {
                ToastUtils.showToastWithDuration(Log.getStackTraceString(throwable), TOAST_DURATION);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(topActivity);
                View contentView = LayoutInflater.from(topActivity).inflate(R.layout.dlg_debug_throwable, null);
                TextView tvMsg = contentView.findViewById(R.id.tv_msg);
                tvMsg.setText(Log.getStackTraceString(throwable));
                tvMsg.setMovementMethod(new ScrollingMovementMethod());
                builder.setView(contentView).setPositiveButton("是我操作有问题", new DialogInterface.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialog, int which) {
                        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 249, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupport) {
                            ToastUtils.showToast("记得反馈给相关负责人");
                            dialog.dismiss();
                        }
                    }
                }).create().show();
                // Only the trace is logged here, since info already appears as its message.
                MasterLog.logError(Log.getStackTraceString(throwable));
            }
        }
    }

    public static void anrCheck(Object object, String methodName, long cost) {
        // Reports only when cost is strictly above 100 and the caller runs on the main looper's
        // thread. For example, a cost of 150 on the main thread qualifies, while a cost of 100, or
        // any call from a background thread, is ignored. object must be non-null, because its
        // class name goes into the message.
        if (!PatchProxy.proxy(new Object[]{object, methodName, new Long(cost)}, null, patchRedirect, true, 201, new Class[]{Object.class, String.class, Long.TYPE}, Void.TYPE).isSupport && cost > 100 && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Throwable throwable = new RuntimeException("anr leak: " + object.getClass().getName() + "." + methodName + "() cost " + cost + "ms, may cause lag in UI thread!");
            // The dialog path needs both MasterLog.isLogEnabled() and isNotStrict. Otherwise the trace is
            // only printed.
            if (MasterLog.isLogEnabled() && isNotStrict) {
                toast(throwable);
            } else {
                throwable.printStackTrace();
            }
        }
    }
}
