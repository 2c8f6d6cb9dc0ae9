/*
 * Progress dialog. A factory stores the message and an optional back-key cancel flag in the
 * arguments, and onCreate copies them into fields. bindViews fills the message view and sets up
 * the progress wheel, and onStart sizes the window to a fixed width. setProgressText changes the
 * message only after the views are bound.
 */
package tv.douyu.lib.ui.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.ref.WeakReference;

import tv.douyu.lib.ui.R;
import tv.douyu.lib.ui.utils.DensityUtils;

@SuppressLint({"ValidFragment"})
public class ProgressDialog extends BaseFragmentDialog {

    public static PatchRedirect patchRedirect;

    public static final String KEY_PROGRESS_TEXT = "progress_text";

    // Taken from the arguments in onCreate; setProgressText does not change this field.
    public String progressText;

    public TextView progressTextView;

    public static ILiveDialog newProgressDialog(String progressText) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{progressText}, null, patchRedirect, true, 9245, new Class<?>[]{String.class}, ILiveDialog.class);
        if (proxy.isSupport) {
            return (ILiveDialog) proxy.result;
        }

        ProgressDialog progressDialog = new ProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PROGRESS_TEXT, progressText);
        progressDialog.setArguments(bundle);
        return progressDialog;
    }

    public static ILiveDialog newCancelableProgressDialog(
            String progressText,
            boolean cancelable
    ) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{progressText, Byte.valueOf(cancelable ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 9246, new Class<?>[]{String.class, Boolean.TYPE}, ILiveDialog.class);
        if (proxy.isSupport) {
            return (ILiveDialog) proxy.result;
        }

        ProgressDialog progressDialog = new ProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PROGRESS_TEXT, progressText);
        // Stored under the key that onCreate reads into cancelableByBack; newProgressDialog omits
        // it, and getBoolean then yields false.
        bundle.putBoolean(KEY_CANCEL_ABLE, cancelable);
        progressDialog.setArguments(bundle);
        return progressDialog;
    }

    @Override
    public void setProgressText(String progressStr) {
        if (PatchProxy.proxy(new Object[]{progressStr}, this, patchRedirect, false, 9250, new Class<?>[]{String.class}, Void.TYPE).isSupport) {
            return;
        }

        // Before bindViews the view is null and the text is dropped, so the argument text is shown
        // instead.
        if (progressTextView != null) {
            progressTextView.setText(progressStr);
        }
    }

    @Override
    public void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9248, new Class<?>[0], Void.TYPE).isSupport) {
            return;
        }
        // Title and content come out of the arguments as null here, so any such views in the
        // layout are hidden by the base binding.
        super.bindViews();
        progressTextView = (TextView) rootView.findViewById(R.id.progress_textview);
        progressTextView.setText(progressText == null ? "" : progressText);
        // Without an activity, the wheel is left with its layout defaults.
        Activity hostActivity = new WeakReference<>(activity).get();
        if (hostActivity != null) {
            ProgressHelper progressHelper = new ProgressHelper(hostActivity);
            progressHelper.setProgressWheel((ProgressWheel) this.rootView.findViewById(R.id.progressWheel));
            progressHelper.setBarColor(getResources().getColor(R.color.cm_fc04));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 9247, new Class<?>[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // super.onCreate first fills the base fields from the same Bundle; this method then
        // overwrites cancelableByBack, so a back-key value from an earlier setCancelFlags call is
        // replaced.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        progressText = bundle.getString(KEY_PROGRESS_TEXT);
        cancelableByBack = bundle.getBoolean(KEY_CANCEL_ABLE);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9249, new Class<?>[0], Void.TYPE).isSupport) {
            return;
        }
        super.onStart();
        // Set after super.onStart, which shows the dialog. The width is 240 dp converted to
        // pixels.
        getDialog().getWindow().setLayout(DensityUtils.dipToPx(getView().getContext(), 240.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lib_dialog_progress_layout;
    }

}
