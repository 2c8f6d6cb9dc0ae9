/*
 * Progress dialog that shows its own inflated view with a message line in place of
 * ProgressDialog's stock layout. The constructor inflates that view once and keeps it. Each show
 * method sets the message text, marks the dialog indeterminate, sets cancelability, calls show()
 * and then puts the stored view into the dialog. The two-argument constructor applies the theme
 * and turns off cancel-on-outside-touch, so touches outside never close it.
 */
package tv.douyu.lib.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import tv.douyu.lib.ui.R;

public class LoadingDialog extends ProgressDialog {
    /**
     * Inflated once in initView and reused by every show call, so repeated shows keep the same
     * message view.
     */
    public View contentView;
    public TextView messageView;
    public LayoutInflater inflater;
    public static PatchRedirect patchRedirect;

    private void initView(Context context) {
        // As in each method below, a proxy result with isSupport set skips the body. Skipping it
        // here would leave inflater, contentView and messageView unset.
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 9205, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.mm_progress_dialog, null);
        // findViewById returns null if the inflated layout has no view with this id, which is why
        // updateMessage checks before writing.
        messageView = (TextView) contentView.findViewById(R.id.mm_progress_dialog_msg);
    }


    public LoadingDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setProgressStyle(R.style.MyDialogStyle);
        initView(context);
        super.setCanceledOnTouchOutside(false);
    }

     /**
      * For callers that show the dialog with plain show(): it puts the custom view in place of the
      * default layout.
      */
     public void applyContentView(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9212, new Class[0], Void.TYPE).isSupport) {
            return;
        }
         setContentView(contentView);
    }


    public void updateMessage(String msg){
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 9213, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if(messageView!= null){
            messageView.setText(msg);
        }
    }


    /**
     * Uses the same fixed default message as showLoadingCancelable, but this variant always allows
     * cancelling.
     */
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9206, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        showLoadingMessage("请稍候...");
    }

    /**
     * 显示指定消息
     */
    public void showLoadingRes(int msgRes) {
        if (PatchProxy.proxy(new Object[]{msgRes}, this, patchRedirect, false, 9207, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Resolves the string resource through the dialog's context before taking the shared show
        // path. An unknown id makes getString throw.
        String message = this.getContext().getResources().getString(msgRes);
        showLoadingMessage(message);
    }

    /**
     * 显示指定消息, 提供cancellable配置
     */
    public void showLoadingResCancelable(int msgRes, boolean cancellable) {
        if (PatchProxy.proxy(new Object[]{msgRes, cancellable ? (byte) 1 : (byte) 0}, this, patchRedirect, false, 9210, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        String message = this.getContext().getResources().getString(msgRes);
        showLoadingMessageCancelable(message, cancellable);
    }

    /**
     * 显示指定消息
     */
    public void showLoadingMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 9208, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        messageView.setText(message);
        // Indeterminate mode tracks no progress value, so only the message changes what is shown.
        setIndeterminate(true);
        setCancelable(true);
        // On first use, show() runs the dialog's creation, which installs ProgressDialog's own
        // layout. Setting contentView after it replaces that layout, while setting it before would
        // be overwritten by that creation step.
        show();
        setContentView(contentView);
    }

    /**
     * 显示指定消息, 提供cancellable配置
     */
    public void showLoadingMessageCancelable(String message, boolean cancellable) {
        if (PatchProxy.proxy(new Object[]{message, cancellable ? (byte) 1 : (byte) 0}, this, patchRedirect, false, 9211, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        messageView.setText(message);
        setIndeterminate(true);
        // With false, a back press no longer cancels the dialog. Outside touches stay disabled
        // from the constructor in either case.
        setCancelable(cancellable);
        show();
        setContentView(contentView);
    }

    public void showLoadingCancelable(boolean cancellable) {
        if (PatchProxy.proxy(new Object[]{cancellable ? (byte) 1 : (byte) 0}, this, patchRedirect, false, 9209, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        showLoadingMessageCancelable("请稍候...", cancellable);
    }
}
