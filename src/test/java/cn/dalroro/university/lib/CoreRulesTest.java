/*
 * Robolectric checks of core library rules the app's flows rely on: request signing, permission
 * request codes, the keyboard layout workaround after a rotation, MasterLog's caller prefix, rich
 * text bitmap placeholders and RoundTextView state colors. Each test stands alone and uses only
 * the application and plain activities; none starts the backend.
 */
package cn.dalroro.university.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.style.ImageSpan;
import android.widget.FrameLayout;

import com.evmeto.lib.utils.AndroidBug5497Workaround;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.sdk.net.interceptor.RequestInterceptor;
import com.orhanobut.logger.MasterLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.dalroro.university.lib.launch.LauncherPresenter;
import cn.dalroro.university.testing.AppHarness;
import tv.douyu.lib.ui.richtext.RichTextBuilder;
import tv.douyu.view.view.RoundTextView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the core libraries that the app's flows rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void signatureTakesRequestTime() {
        // the network SDK signs with the request time: another time, another auth
        Map<String, String> p1 = new HashMap<>();
        p1.put("a", "1");
        Map<String, String> p2 = new HashMap<>(p1);
        // Same path and parameters, only the time differs ("100" against "101"), so the signatures
        // must differ; p2 is a separate copy so each call works on its own map.
        assertNotEquals(RequestInterceptor.signUrl(null, "v1/x?", p1, null, "100"),
                RequestInterceptor.signUrl(null, "v1/x?", p2, null, "101"));
        // signUrl writes the request time into the map it was given, under the key "time".
        assertEquals("100", p1.get("time"));
    }

    @Test
    public void storageRequestCodeAsksForStorage() {
        // Request code 22 maps to the storage permissions, while 17 maps to no permissions at all.
        assertArrayEquals(DYPermissionUtils.STORAGE_PERMISSIONS, DYPermissionUtils.getPermissionsForRequestCode(22));
        assertNull(DYPermissionUtils.getPermissionsForRequestCode(17));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LauncherPresenter presenter = new LauncherPresenter();
        // Before any grant, the check fails and requestPermissionsIfNeeded returns false and
        // records a request with code 22 for the storage permissions; after granting them on the
        // application both return true.
        assertFalse(presenter.hasStoragePermission(activity));
        assertFalse(DYPermissionUtils.requestPermissionsIfNeeded(activity, 22));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(22, request.requestCode);
        assertArrayEquals(DYPermissionUtils.STORAGE_PERMISSIONS, request.requestedPermissions);
        shadowOf(AppHarness.app()).grantPermissions(DYPermissionUtils.STORAGE_PERMISSIONS);
        assertTrue(presenter.hasStoragePermission(activity));
        assertTrue(DYPermissionUtils.requestPermissionsIfNeeded(activity, 22));
    }

    /** After a rotation the keyboard check measures the screen as it is now: no keyboard, full height. */
    @Test
    public void keyboardWorkaroundMeasuresTheRotatedScreen() {
        // A check is first run in landscape, then a new portrait activity is checked: it must
        // report no keyboard and a content height equal to the root view's height, not a value
        // left over from landscape.
        RuntimeEnvironment.setQualifiers("+land");
        AndroidBug5497Workaround.performLayoutCheck(new AndroidBug5497Workaround(framed()));
        RuntimeEnvironment.setQualifiers("+port");
        Activity portrait = framed();
        final Boolean[] keyboard = new Boolean[1];
        AndroidBug5497Workaround workaround = new AndroidBug5497Workaround(portrait, visible -> keyboard[0] = visible);
        AndroidBug5497Workaround.performLayoutCheck(workaround);
        assertEquals(Boolean.FALSE, keyboard[0]);
        assertEquals(workaround.contentView.getRootView().getHeight(), workaround.contentLayoutParams.height);
    }

    /**
     * Builds an activity with an empty FrameLayout as content and idles the main looper so layout
     * has run before anything is measured.
     */
    private static Activity framed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void shortFormLogNamesTheRealCaller() {
        MasterLog.setLogEnabled(true);
        MasterLog.d("core", "hello");
        // Entries land under the given tag prefixed with "com.evmeto-", and the last message must
        // start with the calling class and method in 『』, naming the test rather than the logger.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("com.evmeto-core");
        assertEquals("『CoreRulesTest.shortFormLogNamesTheRealCaller()』hello", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void appendedBitmapCoversItsOwnPlaceholder() {
        RichTextBuilder builder = new RichTextBuilder(AppHarness.app(), "hi ");
        builder.appendBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), ImageSpan.ALIGN_BASELINE).append("!");
        // The bitmap takes the 8-character placeholder "[bitmap]", so its span runs from 3, right
        // after "hi ", to 3 + 8 = 11.
        assertEquals("hi [bitmap]!", builder.toString());
        ImageSpan[] images = builder.getSpannable().getSpans(0, builder.length(), ImageSpan.class);
        assertEquals(1, images.length);
        assertEquals(3, builder.getSpannable().getSpanStart(images[0]));
        assertEquals(11, builder.getSpannable().getSpanEnd(images[0]));
        // from a resource: one placeholder too
        builder.appendBitmapResource(tv.douyu.lib.ui.R.drawable.brightness, ImageSpan.ALIGN_BASELINE);
        // Appending from a drawable resource adds the same placeholder text once.
        assertEquals("hi [bitmap]![bitmap]", builder.toString());
    }

    /** A round text view shows its opaque pressed and disabled text colors in those states. */
    @Test
    public void roundTextViewShowsOpaquePressedAndDisabledColors() {
        RoundTextView view = new RoundTextView(AppHarness.app());
        // Colors are given as normal, pressed, disabled: pressing shows red, and disabling while
        // still pressed shows gray, so the disabled color wins over the pressed one.
        view.setTextColors(Color.BLACK, Color.RED, Color.GRAY);
        view.setPressed(true);
        assertEquals(Color.RED, view.getCurrentTextColor());
        view.setEnabled(false);
        assertEquals(Color.GRAY, view.getCurrentTextColor());
    }
}
