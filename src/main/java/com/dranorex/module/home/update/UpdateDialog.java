/*
 * Shows a version-update dialog with a version line, a scrollable text area, and update and cancel
 * buttons, and reports clicks through EventCallBack. The constructor sets the layout and finds the
 * views, so the setters work before show(). onCreate runs on the first show; it wires the click
 * listeners and sizes the window. Pressing update closes the dialog only while the cancel button
 * is visible, so hiding that button keeps the dialog open after an update click.
 */
package com.dranorex.module.home.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.home.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    public static PatchRedirect patchRedirect;

    public Context context;

    public TextView updateButton;
    public ImageView cancelButton;
    public EventCallBack eventCallBack;
    public TextView versionText;
    public TextView contentText;
    public String version;
    public String changelog;
    public static final String OTHER_LABEL = "其他";

    public @interface UpdateMode {
        int MODE_COMMON = 1;// 普通的
        int MODE_SILENCE_DOWNLOAD = 2;// 静默下载模式
        PatchRedirect patch$Redirect = null;
    }

    public UpdateDialog(@NonNull Context context) {
        // Uses the error_dialog style when no theme is given.
        this(context, R.style.error_dialog);
    }

    public UpdateDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8750, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Window window = getWindow();
        // The content is set on the window in the constructor, so every view field is filled
        // before any setter or onCreate runs.
        window.setContentView(R.layout.dialog_version_update);
        versionText = window.findViewById(R.id.version_txt);
        contentText = window.findViewById(R.id.content_txt);
        // Lets long update text scroll inside its own view.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        updateButton = window.findViewById(R.id.update_btn);
        cancelButton = window.findViewById(R.id.cancel_btn);
    }

    public void setCancelVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 8749, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (isVisible) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置APP更新的具体内容
     *
     * @param content
     */
    public void setContentText(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, 8748, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        this.contentText.setText(content);
    }

    public void setEventCallBack(EventCallBack callBack) {
        this.eventCallBack = callBack;
    }

    /**
     * 设置更新模式
     *
     * @param updateMode 普通模式; 静默下载模式
     */
    public void setUpdateMode(@UpdateMode int updateMode) {
        if (PatchProxy.proxy(new Object[]{new Integer(updateMode)}, this, patchRedirect, false, 8747, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Any value other than MODE_COMMON gets the silent-download label, not only
        // MODE_SILENCE_DOWNLOAD.
        if (updateMode == UpdateMode.MODE_COMMON) {
            updateButton.setText(getContext().getResources().getString(R.string.updatenow));
        } else {
            updateButton.setText(getContext().getResources().getString(R.string.updated_silence));
        }
    }

    public void setVersion(String version) {
        if (PatchProxy.proxy(new Object[]{version}, this, patchRedirect, false, 8746, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        this.version = version;
        // Puts the version into the placeholder of the prefix string resource, and keeps the raw
        // value in the version field.
        versionText.setText(String.format(context.getResources().getString(R.string.update_dialog_version_prefix_txt), version));
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8751, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = v.getId();
        if (id == R.id.update_btn) {
            // With the cancel button hidden, the dialog stays open after an update click, and the
            // callback still runs.
            if (cancelButton.getVisibility() == View.VISIBLE) {
                dismiss();
            }
            if (eventCallBack != null) {
                eventCallBack.update();
            }
        } else if (id == R.id.cancel_btn) {
            // The callback runs before dismiss, and dismiss happens even when no callback is set.
            if (eventCallBack != null) {
                eventCallBack.onCancel();
            }
            dismiss();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 8745, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Listeners are attached here and not in initViews, so clicks are handled only once show()
        // has created the dialog.
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        Window window = getWindow();

        if (window != null) {
            // WRAP_CONTENT sizes the window to its layout, and 0.65 sets how much the screen
            // behind it is dimmed.
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.65f);
        }

    }

    /**
     * update is called on every update click. onCancel is called just before the dialog closes
     * through the cancel button.
     */
    public interface EventCallBack {
        public static PatchRedirect patchRedirect = null;

        void update();

        void onCancel();
    }

}
