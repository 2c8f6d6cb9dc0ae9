package com.huawei.hms.b;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * AlertDialog, add Listener to the common operation of the button of AlertDialog.
 */
public abstract class a_2 {
    public static PatchRedirect patch$Redirect;

    public Activity a;

    public AlertDialog b;

    public a$a c;

    /**
     * Get the Hwext theme resource ID: androidhwext:style/Theme.Emui
     *
     * @param activity
     *            Context
     * @return int
     */
    public static int e(Context activity) {
        if (activity == null) {
            return 0;
        }
        // Returns 0 when the resource is absent, and f() then keeps theme 3.
        return activity.getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
    }

    /**
     * Create dialog instance
     * 
     * @return Dialog instance
     */
    public AlertDialog a(Activity activity) {
        AlertDialog.Builder builder;
        int dialogTheme = f();
        // The builder uses the activity stored by a(Activity, a$a), while the text getters use the
        // parameter. Both are the same when called from there.
        builder = new AlertDialog.Builder(e(), dialogTheme);
        String title = c(activity);
        if (title != null) {
            builder.setTitle(title);
        }
        String message = a((Context) activity);
        if (message != null) {
            builder.setMessage(message);
        }
        String positiveText = b(activity);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new b_2(this));
        }
        String negativeText = d(activity);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new c_2(this));
        }
        return builder.create();
    }

    public Activity e() {
        return a;
    }

    public int f() {
        // Stays 3 unless the theme resource exists and the API level is at least 16, in which case
        // it becomes 0.
        int theme = 3;
        if (e(a) != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                theme = 0;
            }
        }
        return theme;
    }

    // Title text, or null for no title.
    public abstract String c(Context activity);

    // Positive button text, or null for no positive button.
    public abstract String b(Context activity);

    // Negative button text, or null for no negative button.
    public abstract String d(Context activity);

    // Message text, or null for no message.
    public abstract String a(Context activity);

    /**
     * dismiss() does not run the cancel listener, so no callback fires.
     */
    public void b() {
        if (b != null) {
            b.dismiss();
        }
    }

    /**
     * cancel() runs the cancel listener set in a(Activity, a$a), which calls c() and then the
     * callback's b().
     */
    public void a() {
        if (b != null) {
            b.cancel();
        }
    }

    public void d() {
        if (null != c) {
            c.a(this);
        }
    }

    public void c() {
        if (null != c) {
            c.b(this);
        }
    }

    /**
     * Returns without showing when the activity is null or finishing. Activity and callback are
     * still stored, and b keeps its previous dialog.
     */
    public void a(Activity activity, a$a callback) {
        this.a = activity;
        this.c = callback;
        if (null == this.a || this.a.isFinishing()) {
            com.huawei.hms.support.log.a_2.d("AbstractDialog", "In show,"
                + " The activity is null or finishing.");
            return;
        }
        this.b = a(this.a);
        // Outside touches do not cancel. Back and the negative button both end in the cancel
        // listener.
        this.b.setCanceledOnTouchOutside(false);
        this.b.setOnCancelListener(new d_2(this));
        this.b.setOnKeyListener(new e_2(this));
        this.b.show();
    }
}
