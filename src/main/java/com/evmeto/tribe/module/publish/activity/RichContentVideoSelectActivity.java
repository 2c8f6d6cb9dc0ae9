/*
 * Lets the user pick an existing video by the text typed into the input. Submit is enabled only
 * while the input is not empty, and pressing it asks PublishApi.getDetail for that content. A
 * reply for a published video with a cover ends the screen with RESULT_OK and returns the content
 * id and cover under the PublishConstants extra keys. An error shows a toast with the message and
 * code, and any other reply leaves the screen open. Cancel or a tap on the blank area finishes
 * with no result set, and finish plays the popup_bottom_out exit animation.
 */
package com.evmeto.tribe.module.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranorex.api.publish.PublishConstants;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.net.PublishApi;

public class RichContentVideoSelectActivity extends Activity implements View.OnClickListener {
    public static PatchRedirect patchRedirect;

    public View blankView;
    public TextView submitView;
    public TextView cancelView;
    public EditText inputView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 8505, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_rich_content_video_select);
            // initViews must run before bindListeners, which calls methods on the views it looks
            // up.
            initViews();
            bindListeners();
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8506, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        blankView = findViewById(R.id.blank_view);
        cancelView = findViewById(R.id.video_select_cancel);
        submitView = findViewById(R.id.video_select_submit);
        inputView = findViewById(R.id.video_select_input);
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8507, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        {
            blankView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
            submitView.setOnClickListener(this);
            // Starts disabled and in the disabled color to match the empty input, and the watcher
            // below keeps the enabled state and color in step.
            submitView.setEnabled(false);
            submitView.setTextColor(Color.parseColor("#c2c4ca"));

            // submit is only enabled while the input is not empty
            inputView.addTextChangedListener(new TextWatcher() {
                public static PatchRedirect patchRedirect;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 7900, new Class[]{Editable.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Only an empty string disables submit, so an input of " " still enables it.
                    if (TextUtils.isEmpty(s.toString())) {
                        submitView.setEnabled(false);
                        submitView.setTextColor(Color.parseColor("#c2c4ca"));
                    } else {
                        submitView.setEnabled(true);
                        submitView.setTextColor(Color.parseColor("#353b50"));
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8508, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.finish();
        // 0 gives no enter animation for the activity shown next, while this one leaves with
        // popup_bottom_out.
        overridePendingTransition(0, R.anim.popup_bottom_out);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8509, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = v.getId();
        // Cancel and the blank area both finish with no result set, so the caller sees a cancelled
        // result.
        if (id == R.id.video_select_cancel) {
            finish();
        } else if (id == R.id.video_select_submit) {
            // The text is sent as typed, with no trimming or checks here, and a failed lookup
            // comes back through onError.
            String url = inputView.getText().toString();
            loadDetail(url);
        } else if (id == R.id.blank_view) {
            finish();
        }
    }

    private void loadDetail(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 8510, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        {
            // getDetail gets the typed text and a fixed second argument "1", and the reply arrives
            // in onNext or onError below.
            ServiceGenerator.createService(PublishApi.class)
                    .getDetail(url, "1")
                    .subscribe(new APISubscriber() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void onError(int errorType, String message, Throwable e) {
                            if (PatchProxy.proxy(new Object[]{new Integer(errorType), message, e}, this, patchRedirect, false, 8009, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            // For example, message "timeout" with errorType 2 shows "timeout(2)",
                            // and the screen stays open so the user can edit and submit again.
                            ToastUtils.showToast(message + "(" + errorType + ")");
                        }

                        public void onDetailLoaded(DetailInfoBean detail) {
                            if (PatchProxy.proxy(new Object[]{detail}, this, patchRedirect, false, 8008, new Class[]{DetailInfoBean.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            {
                                // only a published video with a cover can be picked
                                if (detail != null
                                        && TextUtils.equals(detail.contentType, "2")
                                        && detail.videoInfo != null
                                        && TextUtils.equals(detail.status, "1")
                                        && detail.videoInfo.cover != null) {
                                    // Both extras are set before setResult and finish, so the
                                    // caller finds them in the Intent passed to its
                                    // onActivityResult.
                                    Intent intent = new Intent();
                                    intent.putExtra(PublishConstants.ExtraKey.contentIdExtraKey, detail.contentId);
                                    intent.putExtra(PublishConstants.ExtraKey.imageBeanExtraKey, detail.videoInfo.cover);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 8010, new Class[]{Object.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            // Each emitted item is cast to DetailInfoBean, and a null item fails
                            // the null check in onDetailLoaded, which leaves the screen open.
                            onDetailLoaded((DetailInfoBean) o);
                        }

                    });
        }
    }
}
