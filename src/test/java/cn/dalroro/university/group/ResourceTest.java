/*
 * Tests of the current school's resources, a floating pendant view and an activity pop-up dialog,
 * both served through IResourceProvider from the test backend. schoolShown stores a school as
 * current before building the host, so the provider loads that school's resources. The pendant
 * starts hidden and becomes visible only once a resource for its slot arrives. Clicks on the
 * pendant image and on the dialog image must both start LabelActivity for label 504, which
 * assertOpensLabel504 checks.
 */
package cn.dalroro.university.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.dranorex.api.group.UniversityDataUtils;
import com.dranorex.api.group.bean.UniversityInfoBean;
import com.dranorex.api.home.IResourceProvider;
import com.dranorex.api.home.ResourceItem;
import com.dranorex.module.group.dialog.ActivityResourceDialog;
import com.evmeto.lib.dyrouter.api.DYRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import cn.dalroro.university.LabelActivity;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resources of the current school (/v1/resource/list): the floating pendant and the activity pop-up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the pop-up decodes its image first
public class ResourceTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /**
     * Only yid is set on the saved bean, so the provider has nothing else from the campus tab to
     * rely on.
     */
    private static Activity schoolShown(String yid) {
        Campus.launched();
        UniversityInfoBean school = new UniversityInfoBean();
        school.yid = yid;
        UniversityDataUtils.INSTANCE.saveUniversity(school); // what the campus tab stores when it shows a school
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Depth-first search, parent before children, returning the first view that is an instance of
     * the given type and has a click listener, or null; for the pendant it yields the first
     * clickable DYImageView of the banner.
     */
    private static View clickable(View v, Class<?> type) {
        if (type.isInstance(v) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = clickable(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void assertOpensLabel504() {
        // Reads the next intent started on the application, not on the host, and expects the label
        // id in a bundle extra named "label" under the key "labelTagId".
        Intent next = shadowOf(AppHarness.app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LabelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("504", next.getBundleExtra("label").getString("labelTagId"));
    }

    @Test
    public void pendantShowsTheSchoolsCornerResourceAndOpensItsLink() {
        Activity host = schoolShown("101");
        View pendant = DYRouter.getInstance().navigation(IResourceProvider.class).createResourceView(host, "1");
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(pendant);
        // Right after creation, before any load has finished, the pendant must already be GONE.
        assertEquals(View.GONE, pendant.getVisibility());
        assertTrue(AppHarness.waitFor(() -> pendant.getVisibility() == View.VISIBLE, 8000));
        View page = clickable(pendant, com.evmeto.lib.image.view.DYImageView.class);
        assertNotNull("a banner page", page);
        page.performClick();
        // qxapp://tag?tag_id=504 opens the label page of the current school
        assertOpensLabel504();
    }

    @Test
    public void positionWithoutResourcesStaysHidden() {
        Activity host = schoolShown("102");
        View pendant = DYRouter.getInstance().navigation(IResourceProvider.class).createResourceView(host, "2");
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(pendant);
        // There is no condition to wait for when nothing should appear, so pending work is run for
        // 1.5 seconds before checking that the pendant stayed hidden.
        AppHarness.settle(1500);
        // slot 2 holds only a resource of school 101
        assertEquals(View.GONE, pendant.getVisibility());
    }

    @Test
    public void activityDialogShowsFromTheSecondStartAndOpensItsLink() {
        Activity host = schoolShown("101");
        // One-element array so the lambda can store the loaded map; it stays null until the
        // callback runs, which the wait below polls for.
        final Map<?, ?>[] loaded = new Map[1];
        DYRouter.getInstance().navigation(IResourceProvider.class).loadResources("101", r -> loaded[0] = r);
        assertTrue(AppHarness.waitFor(() -> loaded[0] != null, 8000));
        // Slot "5" of the loaded map holds the pop-up resources; its first item is the one shown.
        ResourceItem item = (ResourceItem) ((List<?>) loaded[0].get("5")).get(0);
        assertEquals("迎新季活动", item.title);

        // The first call counts as the first start and must show nothing; only the second call
        // brings up the dialog.
        ActivityResourceDialog.Companion.showDialog(host, item);
        AppHarness.settle(1000);
        assertNull("not on the first start", ShadowDialog.getLatestDialog());
        ActivityResourceDialog.Companion.showDialog(host, item);
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActivityResourceDialog, 8000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.dranorex.module.group.R.id.resource_image).performClick();
        // Tapping the image dismisses the dialog as well as opening the label page.
        assertTrue(!dialog.isShowing());
        assertOpensLabel504();
    }
}
