package cn.dalroro.university.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalroro.university.lib.launch.home.HomeActivity;

import com.dranorex.AppInitManager;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.sdk.net.OkHttpClientProvider;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.UserKit;
import com.evmeto.sdk.user.bean.LoginBean;
import com.evmeto.sdk.user.processor.CaptchaLoginProcessor;
import com.evmeto.sdk.user.processor.LoginProcessor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the backend stand-in once per JVM and points the app at it through the
 * {@code university.backend} setting (read by DYHostAPI when the network SDK starts), starts the app as
 * its launcher would and signs a user in, runs the main looper while the app's background work
 * answers, and shows what a screen shows.
 */
public final class AppHarness {

    private static BackendServer server;

    private AppHarness() {
    }

    /** Starts the backend on a free loopback port; call before the Application starts (@BeforeClass). */
    public static synchronized BackendServer backend() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("university.backend", server.url());
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app as installed on a device and allowed storage: the storage permission granted, {@link #onDevice()}. */
    public static void installed() {
        shadowOf(app()).grantPermissions(DYPermissionUtils.STORAGE_PERMISSIONS);
        onDevice();
    }

    /**
     * The package as a device installs it, which Robolectric's is not: signed (NetSdkInitHelper reads the
     * signature) and with a native library folder (SoLoader reads it), the build's native stand-ins on
     * java.library.path; with free storage (Robolectric's StatFs reports none; the downloader checks it before writing);
     * and up for a while (Robolectric's clock starts near 0, within the RN update check's retry guard).
     */
    public static void onDevice() {
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        if (android.os.SystemClock.uptimeMillis() < 30000) {
            ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(30));
        }
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        if (info.signatures == null) {
            info.signatures = new Signature[]{new Signature("3082")};
        }
        String libs = new File(System.getProperty("java.library.path").split(File.pathSeparator)[0]).getAbsolutePath();
        app().getApplicationInfo().nativeLibraryDir = libs;
        info.applicationInfo.nativeLibraryDir = libs;
    }

    /**
     * Init stage 1 as the launcher starts it once storage is granted (launch event 0, then
     * TribeApplication.initOnLaunch); it runs once per JVM.
     */
    public static void firstStage() {
        AppInitManager.getInstance().startFirstStage();
    }

    /**
     * The app started from its launcher: {@link #installed()}, the launch marked handled as
     * TribeLauncherActivity.onCreate does (SoraActivity screens opened later stay open), {@link #firstStage()}.
     */
    public static void launched() {
        installed();
        SoraActivity.launchHandled = true;
        firstStage();
    }

    /** {@link #launched()}, then waits until the network SDK has started; fails if it does not. */
    public static void started() {
        launched();
        if (!netStarted(5000)) {
            throw new AssertionError("network SDK not started");
        }
    }

    /** Waits (main looper turning) until init stage 1 has started the network SDK; whether it has. */
    public static boolean netStarted(long timeoutMs) {
        return waitFor(() -> OkHttpClientProvider.instance.client != null, timeoutMs);
    }

    /**
     * Signs a seeded user in as the app's login page does (UserKit.loginWithCaptcha, then UserKit.login with
     * the code the backend issued). The flow shows its progress dialog over the calling screen, so it needs
     * an Activity: with the Application as context, LoginProcessor.showDialog's (Activity) cast fails.
     */
    public static void signIn(String phone) {
        Activity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map<String, String> send = new HashMap<>();
        send.put("areaCode", "86");
        send.put("phone", phone);
        String[] result = new String[2];
        UserKit.loginWithCaptcha(screen, send, new CaptchaLoginProcessor.CaptchaCallback() {
            @Override
            public void onCaptchaSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onCaptchaFail(int code, String message) {
                result[0] = "captcha failed " + code + " " + message;
            }
        });
        waitFor(() -> result[0] != null && backend().issuedCode(phone) != null, 5000);
        Map<String, String> verify = new HashMap<>();
        verify.put("phoneCaptcha", backend().issuedCode(phone));
        UserKit.login(screen, verify, new LoginProcessor.LoginCallback() {
            @Override
            public void success(LoginBean bean, Map<String, String> extra) {
                result[1] = "ok";
            }

            @Override
            public void fail(int code, String message) {
                result[1] = "login failed " + code + " " + message;
            }
        });
        if (!waitFor(() -> result[1] != null, 8000) || !"ok".equals(result[1]) || !UserInfoManager.getInstance().isLoggedIn()) {
            throw new AssertionError("not signed in: " + result[0] + " / " + result[1]);
        }
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            turnMainLooper(50);
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * Advances the clock and runs the main looper's due tasks, at most a bounded number of them, so
     * that an animation that posts itself again at once cannot hold the test forever.
     */
    private static void turnMainLooper(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(ms));
        for (int i = 0; i < 5000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** Lets the app run for the given real time while the main looper keeps turning. */
    public static void settle(long ms) {
        waitFor(() -> false, ms);
    }

    /** The next activity that the app asked to start, built and resumed, or null. */
    public static Activity startNext() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The home screen as the launcher opens it (after {@link #launched()}). */
    public static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        settle(300);
        return home;
    }

    /** As a user taps: waits until a view under root shows exactly this text, then clicks it (or its clickable parent). */
    public static void tap(View root, String text) {
        View[] found = new View[1];
        if (!waitFor(() -> (found[0] = find(root, text)) != null, 8000)) {
            throw new AssertionError("no \"" + text + "\" in " + visibleTexts(root));
        }
        View v = found[0];
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        settle(500); // past the double-tap guards (UIUtils.isFastDoubleClick)
        v.performClick();
        settle(100);
    }

    /**
     * As a finger taps: waits until a view under root shows exactly this text, then {@link #touch(View)} on it, so
     * the tap reaches whichever view lies under it, as on a screen (a container with no size is never reached).
     */
    public static void touch(View root, String text) {
        View[] found = new View[1];
        if (!waitFor(() -> (found[0] = find(root, text)) != null, 8000)) {
            throw new AssertionError("no \"" + text + "\" in " + visibleTexts(root));
        }
        settle(500); // past the double-tap guards (UIUtils.isFastDoubleClick)
        touch(found[0]);
    }

    /** A touch down and up at the middle of the view, dispatched from its window's root view. */
    public static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.getRootView().dispatchTouchEvent(down);
        v.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        settle(100);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Scrolls a list to its last row, as a reader scrolling down, so that row is bound. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        settle(300);
    }

    /** Texts of the visible TextViews under a view, in drawing order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** All visible text of an activity and of the dialogs shown over it. */
    public static List<String> screenTexts(Activity activity) {
        List<String> out = visibleTexts(activity.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                out.addAll(visibleTexts(d.getWindow().getDecorView()));
            }
        }
        return out;
    }

    /** Draws a view tree into target/screens/NAME.png. */
    public static File savePng(View root, String name) {
        int w = root.getWidth() > 0 ? root.getWidth() : 360;
        int h = root.getHeight() > 0 ? root.getHeight() : 640;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
