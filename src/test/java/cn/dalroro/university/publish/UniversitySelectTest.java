/*
 * Tests the school picker that IModulePublishProvider.getPublishIntent opens. Location permissions
 * are granted so the ranked school list loads. Both tests find a school row with row(), which
 * scrolls the list to its last position, lays it out and searches the attached rows by text. The
 * first test taps "北岭理工学院" and reads the UniversityInfoBean returned as the result. The second
 * test refills the adapter with a copy of its data and taps a row captured earlier, expecting the
 * tap to be ignored.
 */
package cn.dalroro.university.publish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.api.group.bean.UniversityInfoBean;
import com.dranorex.api.publish.IModulePublishProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.activity.UniversitySelectActivity;
import com.evmeto.tribe.module.publish.adapter.UniversitySelectAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cn.dalroro.university.comment.SeedUserClient;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school picker the campus tab opens through IModulePublishProvider.getPublishIntent. */
@RunWith(RobolectricTestRunner.class)
public class UniversitySelectTest {

    @BeforeClass
    public static void backend() {
        // Starts the shared backend once for the class.
        AppHarness.backend();
    }

    @Test
    public void listsSchoolsAndReturnsTheTappedOne() {
        SeedUserClient.start();
        // location allowed earlier; the location stand-in reports no fix, so the ranked list loads
        shadowOf(AppHarness.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The picker is built from the provider's intent, not from a hand-made one.
        Intent intent = DYRouter.getInstance().navigation(IModulePublishProvider.class).getPublishIntent(AppHarness.app());
        Activity activity = Robolectric.buildActivity(UniversitySelectActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.select_group_rv);
        // On timeout, the assertion message lists every text on screen, to show what did load.
        assertTrue(AppHarness.screenTexts(activity).toString(),
                AppHarness.waitFor(() -> row(list, "北岭理工学院") != null, 8000));
                row(list, "北岭理工学院").performClick();
        // A tap finishes the picker with RESULT_OK and puts the chosen school under
        // "extra_university".
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UniversityInfoBean chosen = (UniversityInfoBean) shadowOf(activity).getResultIntent().getSerializableExtra("extra_university");
        assertEquals("北岭理工学院", chosen.name);
        // The returned bean carries the tapped school's name and its yid "102".
        assertEquals("102", chosen.yid);
    }

    /**
     * Scrolls to the last position, then measures and lays out at the current size so rows are
     * attached. It returns the first attached row whose visible texts include the text, or null
     * when no attached row matches; for an empty adapter it scrolls to position -1.
     */
    static View row(RecyclerView list, String text) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHarness.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A tap that lands after the list is refilled, before its next layout, is ignored; the picker stays open. */
    @Test
    public void tapBeforeTheRefilledListIsLaidOutIsIgnored() {
        SeedUserClient.start();
        shadowOf(AppHarness.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = DYRouter.getInstance().navigation(IModulePublishProvider.class).getPublishIntent(AppHarness.app());
        Activity activity = Robolectric.buildActivity(UniversitySelectActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.select_group_rv);
        // Waits until the school's row is attached before capturing it.
        assertTrue(AppHarness.waitFor(() -> row(list, "北岭理工学院") != null, 8000));
        View school = row(list, "北岭理工学院");
        UniversitySelectAdapter adapter = (UniversitySelectAdapter) list.getAdapter();
        adapter.setData(new ArrayList<>(adapter.getData()));
        school.performClick();
        // The picker stays open, because the tap was ignored.
        assertFalse(activity.isFinishing());
    }
}
