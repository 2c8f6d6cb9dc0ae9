/*
 * Shows a non-cancelable full-screen dialog with the personal information protection text until
 * the user accepts it. showIfNeeded reads a persistent DYKV flag and creates the dialog only while
 * that flag is unset. onCreate then sets up the window, layout and text. The OK button stores the
 * flag, reports the event and dismisses, so until it is pressed the dialog is shown again on each
 * check.
 */
package cn.dalroro.university.lib.launch.home;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.dalroro.university.lib.launch.dot.LaunchDot;
import cn.dalroro.university.sdk.launch.R;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.DYKV;
import com.dranorex.sdk.flutter.FlutterPageManager;

import java.util.HashMap;
import java.util.Map;

public class PersonalInfoProtectionDialog extends AlertDialog {

    public static PatchRedirect patchRedirect;

    /**
     * Key of the DYKV boolean that is written true on OK. While it reads false (the default), the
     * dialog is shown.
     */
    public static final String PROTOCOL_SHOWN_KEY = "personal_info_protection_dialog_start";



    public View btnOk;

    public TextView protocolContent;

    public PersonalInfoProtectionDialog(@NonNull Context context) {
        super(context, R.style.UserProtocolDialog);
    }

    private void setupWindow(){
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Anchors the window to the bottom and stretches it to fill the screen in both
            // directions.
            window.setGravity(Gravity.BOTTOM);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // Because the dialog is not cancelable, back presses and outside taps do not close it. The
        // OK handler's dismiss() is the close path wired here.
        setCancelable(false);
        setupViews();
    }

    private void setupViews(){
        // Replaces the AlertDialog's default content. It must run before findViewById, which would
        // otherwise not find btn_ok or protocol_content.
        setContentView(R.layout.layout_user_protocol_dialog);
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before dismissing, so the next showIfNeeded call skips the
                // dialog.
                DYKV.getDefault().putBoolean(PROTOCOL_SHOWN_KEY, true);
                LaunchDot.reportInfoProtection();
                dismiss();
            }
        });
        protocolContent = findViewById(R.id.protocol_content);
        buildProtocolText();
    }

    private void buildProtocolText(){
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getContext().getString(R.string.protocol_1));
        ssb.append("\n");
        ssb.append(getContext().getString(R.string.protocol_2));
        ssb.append("\n");

        ssb.append(getContext().getString(R.string.protocol_3));
        ssb.append("\n");

        ssb.append(getContext().getString(R.string.protocol_4));

        // Each link is appended first, and its spans then cover the last protocol1.length()
        // characters. If the builder holds 120 chars after appending a 6-char link, both spans
        // cover 114 to 120. Setting them after a later append would mark the wrong text.
        String protocol1 = getContext().getString(R.string.protocol_4_1);
        ssb.append(protocol1);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Map<String, Object> params = new HashMap<>();
                params.put("type", 1);
                // Both links open the same Flutter route and differ only in the type parameter: 1
                // here and 2 below.
                FlutterPageManager.openPage(getContext(),"/userCenter/html", params);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default link underline. The link colour comes from the
                // ForegroundColorSpan set over the same range.
                ds.setUnderlineText(false);
            }
        }, ssb.length() - protocol1.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The span end is exclusive, so text appended afterwards, such as protocol_4_2, does not
        // extend either span.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#688DFF")), ssb.length() - protocol1.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ssb.append(getContext().getString(R.string.protocol_4_2));
        String protocol2 = getContext().getString(R.string.protocol_4_3);
        ssb.append(protocol2);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Map<String, Object> params = new HashMap<>();
                params.put("type", 2);
                FlutterPageManager.openPage(getContext(),"/userCenter/html", params);            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, ssb.length() - protocol2.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#688DFF")), ssb.length() - protocol2.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ssb.append(getContext().getString(R.string.protocol_4_4));
        ssb.append("\n\n\n");

        ssb.append(getContext().getString(R.string.protocol_5));

        // LinkMovementMethod routes touches to the ClickableSpans. Without it the links render but
        // cannot be clicked.
        protocolContent.setMovementMethod(LinkMovementMethod.getInstance());
        protocolContent.setText(ssb);


    }

    /**
     * Reads the flag with a default of false, so on first run, or whenever the stored value is
     * absent, a new dialog is created and shown.
     */
    public static void showIfNeeded(Context context) {
        boolean protocolShown = DYKV.getDefault().getBoolean(PROTOCOL_SHOWN_KEY, false);
        if (!protocolShown) {
            new PersonalInfoProtectionDialog(context).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the window settings, layout and text once per dialog instance, after the base
        // AlertDialog setup.
        setupWindow();
    }

}
