/*
 * Shows the scanner's alert dialogs, each titled with the same notification string and holding a
 * single positive button. Every public method first passes its arguments to PatchProxy.proxy and
 * returns without showing anything when the result reports isSupport. The three fixed-message
 * dialogs differ only in what their button does after dismissing: the picture error stops there,
 * the scanner error calls back an OnRefreshCameraListener, and the camera error finishes the
 * context when it is an Activity. showDialog takes the message text and button listener from the
 * caller.
 */
package tv.douyu.zxing.decode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import tv.douyu.zxing.R;

public class DecodeManager {
    /**
     * Shared static handle passed to every PatchProxy.proxy call in this class; the anonymous
     * listeners declare their own.
     */
    public static PatchRedirect patchRedirect;

    /**
     * 图片解析错误提示
     */
    public void showPictureDecodeError(Context context) {
        // The proxy receives the arguments, the receiver, false for an instance call, the method's
        // id and its parameter and return types; isSupport means the call is taken over and no
        // dialog is built.
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 6356, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // 相册错误提示
        new AlertDialog.Builder(context).setTitle(R.string.qr_code_notification).setMessage(R.string.qr_code_could_not_read_qr_code_from_picture)
                .setPositiveButton(R.string.qc_code_close, new DialogInterface.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 6352, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupport) {
                            return;
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 调用相机识别二维码错误提示
     */
    public void showScannerDecodeError(Context context, final OnRefreshCameraListener refreshListener) {
        if (PatchProxy.proxy(new Object[]{context, refreshListener}, this, patchRedirect, false, 6355, new Class[]{Context.class, OnRefreshCameraListener.class}, Void.TYPE).isSupport) {
            return;
        }
        new AlertDialog.Builder(context).setTitle(R.string.qr_code_notification).setMessage(R.string.qr_code_could_not_read_qr_code_from_scanner)
                .setPositiveButton(R.string.qc_code_close, new DialogInterface.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 6351, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupport) {
                            return;
                        }
                        dialog.dismiss();
                        // The listener may be null, in which case the button only dismisses; the
                        // callback runs after dismissal, so the camera is refreshed with the
                        // dialog already closed.
                        if (refreshListener != null) {
                            refreshListener.onCameraRefresh();
                        }
                    }
                }).show();
    }

    /**
     * 相机打开失败错误提示
     */
    public void showCameraNotOpenError(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 6353, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        new AlertDialog.Builder(context).setTitle(R.string.qr_code_notification).setMessage(R.string.qr_code_camera_not_open)
                .setPositiveButton(R.string.qr_code_positive_button_know, new DialogInterface.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 6350, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupport) {
                            return;
                        }
                        dialog.dismiss();
                        // Only an Activity context can be finished; for any other Context the
                        // button just closes the dialog.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }).show();
    }

    /**
     * 通用提示框
     */
    public void showDialog(Activity activity, String content, DialogInterface.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, content, listener}, this, patchRedirect, false, 6354, new Class[]{Activity.class, String.class, DialogInterface.OnClickListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // The caller's listener goes straight to the button with no dismiss of its own, and the
        // message is the raw content string rather than a resource id.
        new AlertDialog.Builder(activity).setTitle(R.string.qr_code_notification).setMessage(content).setPositiveButton(R.string.qr_code_positive_button_confirm, listener).show();
    }

    /**
     * Callback for showScannerDecodeError, invoked once per button press after the dialog is
     * dismissed.
     */
    public interface OnRefreshCameraListener {
        public static final PatchRedirect patchRedirect = null;

        void onCameraRefresh();
    }
}
