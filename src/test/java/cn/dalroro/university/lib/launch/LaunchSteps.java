package cn.dalroro.university.lib.launch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.base.SoraActivity;

import org.robolectric.Robolectric;

import cn.dalroro.university.testing.AppHarness;

import static org.robolectric.Shadows.shadowOf;

/** Steps the launch and home tests share: getting past the launch permission step, and finding views by text. */
public final class LaunchSteps {

    private LaunchSteps() {
    }

    /**
     * What the launcher does once the permission step is passed: launch handled (SoraActivity screens stay open),
     * flag stored, launch event 0 (init stages run).
     */
    public static void passPermissionStep() {
        SoraActivity.launchHandled = true;
        DYKV.getDefault().putBoolean(TribeLauncherActivity.PERMISSION_DIALOG_SHOWED_KEY, true);
        AppHarness.firstStage();
    }

    /** The next activity start the app asked for that names a component (skips system requests). */
    public static Intent nextStarted() {
        Intent next;
        do {
            next = shadowOf(AppHarness.app()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Waits (main looper turning) for the next component start. */
    public static Intent awaitStarted(long ms) {
        Intent[] found = new Intent[1];
        AppHarness.waitFor(() -> (found[0] = nextStarted()) != null, ms);
        return found[0];
    }

    public static <T extends Activity> T build(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The first shown view under root that is a TextView with exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
