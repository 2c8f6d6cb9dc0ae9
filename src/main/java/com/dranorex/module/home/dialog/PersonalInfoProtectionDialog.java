/*
 * Shows a full-screen consent dialog that cannot be cancelled, at most once per stored flag, with
 * protocol text in which two phrases are tappable links. showIfNeeded reads the boolean under
 * PREF_KEY_STARTED from DYKV, shows the dialog and then sets the flag. The framework then calls
 * onCreate, which runs setupWindow, then initViews, then buildProtocolText, so the layout is
 * inflated before the TextView is filled. Tapping a link goes through callOpenH5Page to
 * openH5Page, which asks the router for the H5 provider; the OK button only dismisses.
 */
package com.dranorex.module.home.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.home.R;
import com.evmeto.sdk.net.DYHostAPI;

public class PersonalInfoProtectionDialog extends AlertDialog {
    /**
     * Base for both links: the spans append user-agreement or privacy-policy, giving H5_HOST
     * followed by /pact/user-agreement, for example.
     */
    public static final String PACT_BASE_URL = (DYHostAPI.H5_HOST + "/pact/");
    public static PatchRedirect patchRedirect = null;
    /**
     * Key of the stored flag; showIfNeeded skips the dialog while it is true.
     */
    public static final String PREF_KEY_STARTED = "personal_info_protection_dialog_start";
    public View okButton;
    public TextView protocolContent;

    public PersonalInfoProtectionDialog(Context context) {
        super(context, R.style.UserProtocolDialog);
    }

    // Lets the link spans open a page through the dialog's private method
    public static void callOpenH5Page(PersonalInfoProtectionDialog personalInfoProtectionDialog, String url) {
        if (PatchProxy.proxy(new Object[]{personalInfoProtectionDialog, url}, null, patchRedirect, true, 8693, new Class[]{PersonalInfoProtectionDialog.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        personalInfoProtectionDialog.openH5Page(url);
    }

    private void setupWindow() {
        // As in the other methods here, a supported patch proxy result makes the method return
        // before its own body runs.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8689, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // A null window is skipped, yet setCancelable and initViews still run.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(80);
            // -1 is MATCH_PARENT, so the dialog spans the full width and height.
            attributes.width = -1;
            attributes.height = -1;
            window.setAttributes(attributes);
        }
        // Back presses and outside touches no longer dismiss it, leaving the OK button as the way
        // to close it.
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8690, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The layout must be set first, or findViewById finds nothing for okButton and
        // protocolContent.
        setContentView(R.layout.layout_user_protocol_dialog);
        this.okButton = findViewById(R.id.btn_ok);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 8787, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                PersonalInfoProtectionDialog.this.dismiss();
            }
        });
        this.protocolContent = (TextView) findViewById(R.id.protocol_content);
        // Runs last because it writes into the protocolContent found just above.
        buildProtocolText();
    }

    private void buildProtocolText() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8691, new Class[0], Void.TYPE).isSupport) {
            // Text is built in order: protocol_1 to protocol_3 on separate lines, then protocol_4
            // with two links inside, three line breaks and protocol_5.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(getContext().getString(R.string.protocol_1));
            spannableStringBuilder.append("\n");
            spannableStringBuilder.append(getContext().getString(R.string.protocol_2));
            spannableStringBuilder.append("\n");
            spannableStringBuilder.append(getContext().getString(R.string.protocol_3));
            spannableStringBuilder.append("\n");
            spannableStringBuilder.append(getContext().getString(R.string.protocol_4));
            final String string = getContext().getString(R.string.protocol_4_1);
            spannableStringBuilder.append(string);
            // The range is taken right after appending, so length minus the link's length covers
            // exactly the link text; with 120 chars after a 10-char link it spans 110 to 120.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(@NonNull View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 8714, new Class[]{View.class}, Void.TYPE).isSupport) {
                        PersonalInfoProtectionDialog.callOpenH5Page(PersonalInfoProtectionDialog.this, PersonalInfoProtectionDialog.PACT_BASE_URL + "user-agreement");
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    if (!PatchProxy.proxy(new Object[]{textPaint}, this, patchRedirect, false, 8715, new Class[]{TextPaint.class}, Void.TYPE).isSupport) {
                        super.updateDrawState(textPaint);
                        // Keeps the base styling but drops the underline a ClickableSpan draws by
                        // default.
                        textPaint.setUnderlineText(false);
                    }
                }
            }, spannableStringBuilder.length() - string.length(), spannableStringBuilder.length(), 17);
            // Colours the same range as the clickable span above.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6880")), spannableStringBuilder.length() - string.length(), spannableStringBuilder.length(), 17);
            // Appended only after both spans for protocol_4_1 are set, because any later append
            // changes the length the ranges are computed from.
            spannableStringBuilder.append(getContext().getString(R.string.protocol_4_2));
            final String string2 = getContext().getString(R.string.protocol_4_3);
            spannableStringBuilder.append(string2);
            spannableStringBuilder.setSpan(new ClickableSpan() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 8684, new Class[]{View.class}, Void.TYPE).isSupport) {
                        PersonalInfoProtectionDialog.callOpenH5Page(PersonalInfoProtectionDialog.this, PersonalInfoProtectionDialog.PACT_BASE_URL + "privacy-policy");
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    if (!PatchProxy.proxy(new Object[]{textPaint}, this, patchRedirect, false, 8685, new Class[]{TextPaint.class}, Void.TYPE).isSupport) {
                        super.updateDrawState(textPaint);
                        textPaint.setUnderlineText(false);
                    }
                }
            }, spannableStringBuilder.length() - string2.length(), spannableStringBuilder.length(), 17);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6880")), spannableStringBuilder.length() - string2.length(), spannableStringBuilder.length(), 17);
            spannableStringBuilder.append(getContext().getString(R.string.protocol_4_4));
            spannableStringBuilder.append("\n\n\n");
            spannableStringBuilder.append(getContext().getString(R.string.protocol_5));
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
            this.protocolContent.setMovementMethod(LinkMovementMethod.getInstance());
            this.protocolContent.setText(spannableStringBuilder);
        }
    }

    public static void showIfNeeded(Context context) {
        // The flag defaults to false, so the first call shows the dialog.
        if (!PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 8687, new Class[]{Context.class}, Void.TYPE).isSupport && !DYKV.getDefault().getBoolean(PREF_KEY_STARTED, false)) {
            new PersonalInfoProtectionDialog(context).show();
            // Stored as soon as show is called, not when OK is tapped, so the dialog counts as
            // seen even if it is never dismissed.
            DYKV.getDefault().putBoolean(PREF_KEY_STARTED, true);
        }
    }

    private void openH5Page(String url) {
        if (!PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 8692, new Class[]{String.class}, Void.TYPE).isSupport) {
            // When the router returns no provider, the tap does nothing.
            IModuleH5Provider iModuleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
            if (iModuleH5Provider != null) {
                // Hands the dialog's context and the full page URL to the provider.
                iModuleH5Provider.O(getContext(), url);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 8688, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            super.onCreate(bundle);
            // Window setup and content run after super.onCreate so the dialog's window exists.
            setupWindow();
        }
    }
}
