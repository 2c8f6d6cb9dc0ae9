/*
 * Update prompt dialog showing the new version and changelog text, with an update button and an
 * optional cancel button. The views are looked up in the constructor, so the setters work before
 * show(); the click listeners are attached in onCreate. Each click is passed to EventCallBack and
 * reported through LaunchDot.
 */
package cn.dalroro.university.lib.launch.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.dalroro.university.lib.launch.dot.LaunchDot;
import cn.dalroro.university.sdk.launch.R;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    public static PatchRedirect patchRedirect;

    public static final String DEFAULT_LABEL = "其他";

    /**
     * The constants are the values expected by setUpdateMode.
     */
    public @interface UpdateMode {
        /**
         * 新版本提示
         */
        int MODE_COMMON = 1;
        /**
         * 静默下载提示
         */
        int MODE_SILENCE_DOWNLOAD = 2;

        PatchRedirect patch$Redirect = null;
    }

    public TextView versionText;
    public TextView contentText;
    public TextView updateButton;
    public ImageView cancelButton;
    public EventCallBack callback;
    public Context context;
    public String version;
    public String changelog;

    public UpdateDialog(@NonNull Context context) {
        this(context, R.style.error_dialog);
    }

    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        window.setContentView(R.layout.dialog_version_update);
        versionText = window.findViewById(R.id.version_txt);
        contentText = window.findViewById(R.id.content_txt);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        updateButton = window.findViewById(R.id.update_btn);
        cancelButton = window.findViewById(R.id.cancel_btn);
    }

    public void setCancelVisible(boolean value) {
        if (value) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }


    public void setContentText(String content) {
        contentText.setText(content);
    }

    public void setEventCallBack(EventCallBack callBack) {
        this.callback = callBack;
    }

    /**
     * Any mode other than MODE_COMMON, not just MODE_SILENCE_DOWNLOAD, gets the silent-download
     * label.
     */
    public void setUpdateMode(@UpdateMode int mode) {
        if (mode == UpdateMode.MODE_COMMON) {
            updateButton.setText(getContext().getResources().getString(R.string.updatenow));
        } else {
            updateButton.setText(getContext().getResources().getString(R.string.updated_silence));
        }
    }

    public void setVersion(String version) {
        this.version = version;
        // The version is inserted into the prefix string resource through String.format.
        versionText.setText(String.format(context.getResources().getString(R.string.update_dialog_version_prefix_txt), version));
    }

    /**
     * Only stored; setContentText is what puts text into the view.
     */
    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.update_btn) {
            // The dialog closes on update only when cancel is visible. With cancel hidden it stays
            // on screen after the callback runs.
            if (cancelButton.getVisibility() == View.VISIBLE) {
                dismiss();
            }
            if (callback != null) {
                callback.update();
            }
            // Update reports "1" and cancel reports "0".
            LaunchDot.reportVersionUpdate("1");
        } else if (viewId == R.id.cancel_btn) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
            LaunchDot.reportVersionUpdate("0");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            // The dialog wraps its content and dims what is behind it by 0.65.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.65f);
        }
    }

    public interface EventCallBack {

        PatchRedirect patchRedirect = null;

        void onCancel();

        void update();
    }

}
