package cn.dalroro.university;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.dalroro.university.lib.launch.TribeLauncherActivity;
import cn.dalroro.university.testing.AppHarness;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): launches the manifest's launcher activity with the manifest's
 * Application under Robolectric, with the package as a device installs it (AppHarness.onDevice), on
 * the backend stand-in, follows the screens the app opens by itself, and prints the visible text of
 * each and saves it as target/screens/NN-Name.png.
 * Not a test: run it with {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void backend() {
        System.out.println("backend stand-in at " + AppHarness.backend().url());
    }

    @Test
    public void start() {
        AppHarness.onDevice();
        int n = 0;
        // The second start is the app opened again, after the first run's guide: it goes on to home.
        for (int run = 1; run <= 2; run++) {
            System.out.println("##### start " + run);
            Activity screen = Robolectric.buildActivity(TribeLauncherActivity.class).setup().get();
            for (int i = 1; screen != null && i <= 6; i++) {
                AppHarness.settle(3000);
                show(++n, screen);
                Activity next = AppHarness.startNext();
                if (next == null && tapDialog()) {
                    AppHarness.settle(1000);
                    grantRequested(screen);
                    AppHarness.settle(2000);
                    show(n, screen);
                }
                for (int k = 0; k < 5 && next == null; k++) {
                    next = AppHarness.startNext();
                    if (next == null) {
                        AppHarness.settle(1000);
                    }
                }
                screen = next;
            }
        }
    }

    /** As a person would at the system prompt: grants the permissions the screen asked for. */
    private static void grantRequested(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        System.out.println("    (grants " + String.join(", ", request.requestedPermissions) + ")");
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** As a person would: answers a dialog that waits for them with its agreeing button. */
    private static boolean tapDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                View button = find(dialog.getWindow().getDecorView());
                if (button != null) {
                    System.out.println("    (taps '" + ((TextView) button).getText() + "')");
                    button.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    private static View find(View v) {
        if (v instanceof TextView && v.isClickable() && v.isShown()
                && ((TextView) v).getText().toString().matches("(?is).*(allow|agree|confirm|ok|同意|允许|确定|知道).*")) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void show(int n, Activity activity) {
        String name = String.format("%02d-%s", n, activity.getClass().getSimpleName());
        System.out.println("=== screen " + name);
        for (String text : AppHarness.screenTexts(activity)) {
            System.out.println("    " + text);
        }
        AppHarness.savePng(activity.getWindow().getDecorView(), name);
        int d = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                AppHarness.savePng(dialog.getWindow().getDecorView(), name + "-dialog" + (++d));
            }
        }
    }
}
