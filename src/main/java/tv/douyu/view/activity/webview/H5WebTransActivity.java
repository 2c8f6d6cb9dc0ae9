/*
 * Starts a variant of H5WebActivity whose orientation follows the activity beneath it. launchTrans
 * packs title, URL, page type, colour and several behaviour flags into Intent extras and starts
 * the screen, and startTrans is a preset call to it. applyOrientation replaces the inherited
 * orientation choice with SCREEN_ORIENTATION_BEHIND. Each method runs its body only when
 * PatchProxy.proxy reports isSupport as false.
 */
package tv.douyu.view.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import tv.douyu.misc.util.WebPageType;

public class H5WebTransActivity extends H5WebActivity {
    public static PatchRedirect patchRedirect;

    /**
     * Fixed choices: no page type, autoTitle off, no colour (-1), goBack, jumpActivity and
     * reloadOnLogin on, sharing off.
     */
    public static void startTrans(Context context, String title, String url) {
        if (!PatchProxy.proxy(new Object[]{context, title, url}, null, patchRedirect, true, 5294, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupport) {
            launchTrans(context, title, url, null, false, -1, true, true, true, false);
        }
    }

    /**
     * Uses the same null-context fallback as H5WebActivityNew.launch, adds the jump_activity,
     * reloadOnLogin and isSupportShare extras, and sets no isLandscape extra.
     */
    public static void launchTrans(Context context, String title, String url, WebPageType pageType, boolean autoTitle, int titleColor, boolean goBack, boolean jumpActivity, boolean reloadOnLogin, boolean isSupportShare) {
        if (!PatchProxy.proxy(new Object[]{context, title, url, pageType, new Byte(autoTitle ? (byte) 1 : (byte) 0), new Integer(titleColor), new Byte(goBack ? (byte) 1 : (byte) 0), new Byte(jumpActivity ? (byte) 1 : (byte) 0), new Byte(reloadOnLogin ? (byte) 1 : (byte) 0), new Byte(isSupportShare ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 5295, new Class[]{Context.class, String.class, String.class, WebPageType.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            Intent i = new Intent(context == null ? DYEnvConfig.application : context, H5WebTransActivity.class);
            i.putExtra("url", url);
            i.putExtra("title", title);
            i.putExtra("type", pageType);
            i.putExtra("title_color", titleColor);
            i.putExtra("auto_title", autoTitle);
            i.putExtra("goback", goBack);
            i.putExtra("jump_activity", jumpActivity);
            i.putExtra("reloadOnLogin", reloadOnLogin);
            i.putExtra("isSupportShare", isSupportShare);
            // A null context is not an Activity, so the application-context launch always gets
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (context == null) {
                DYEnvConfig.application.startActivity(i);
            } else {
                context.startActivity(i);
            }
        }
    }

    @Override
    public void applyOrientation() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5293, new Class[0], Void.TYPE).isSupport) {
            // SCREEN_ORIENTATION_BEHIND makes this screen take the orientation of the activity
            // below it in the stack rather than one of its own.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 5292, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            // Only delegates to the superclass once the proxy check passes.
            super.onCreate(savedInstanceState);
        }
    }
}
