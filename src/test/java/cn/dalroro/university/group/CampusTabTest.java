/*
 * Hosts the campus tab fragment, taken from the router's IModuleGroup, in a bare FragmentActivity
 * and checks it against the backend's seeded data. Each test first runs Campus.launched so the
 * network SDK is up before the fragment is added with commitNow. The first test reads the visible
 * texts of the first school. The second drives a school change through UniversitySelectActivity,
 * hands the picker's result back to the host by hand, and then checks that a category tab still
 * turns the pager.
 */
package cn.dalroro.university.group;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dranorex.api.group.IModuleGroup;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.tribe.module.publish.activity.UniversitySelectActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The campus tab the home screen gets from IModuleGroup.getGroupFragment. */
@RunWith(RobolectricTestRunner.class)
public class CampusTabTest {

    /**
     * Starts the backend once for the class; Campus.launched calls AppHarness.backend again in
     * each test.
     */
    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void campusTabShowsSchoolCategoriesAndHotList() {
        Campus.launched();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = DYRouter.getInstance().navigation(IModuleGroup.class).getGroupFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // '失物招领' is taken as the sign that the category tabs are in; the texts are read again
        // afterwards so the checks see the settled screen.
        boolean shown = AppHarness.waitFor(() -> AppHarness.visibleTexts(tab.getView()).contains("失物招领"), 8000);
        List<String> texts = AppHarness.visibleTexts(tab.getView());
        System.out.println("campus tab: " + texts);
        assertTrue(shown);
        // the ranked first school, its categories as tabs, the hot list and the first page of its feed
        assertTrue(texts.contains("临湖大学"));
        assertTrue(texts.containsAll(List.of("推荐", "校园生活", "学习交流", "二手闲置", "表白墙", "失物招领")));
        assertTrue(texts.contains("校园热榜"));
        assertTrue(texts.contains("今天傍晚的湖边晚霞"));
    }

    /** A late tab chosen, then a school with fewer categories picked through the school name: its tabs answer taps. */
    @Test
    public void fewerCategoriesOfAnotherSchoolAnswerTaps() {
        Campus.launched();
        shadowOf(AppHarness.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = DYRouter.getInstance().navigation(IModuleGroup.class).getGroupFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        AppHarness.touch(tab.getView(), "失物招领");
        AppHarness.touch(tab.getView(), "临湖大学");
        // Touching the school name starts an activity from the host; Robolectric does not launch
        // it, so its intent is taken and the picker is built from it by hand.
        Intent pick = shadowOf(host).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(UniversitySelectActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(com.evmeto.tribe.module.publish.R.id.select_group_rv);
        AppHarness.tap(list, "北岭理工学院");
        // The picker's result intent is fed back under the same request intent, which is how
        // Robolectric routes it to whichever of the host or its fragment asked.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Both conditions must hold together, the new school's name shown and '失物招领' gone, proving
        // the tab rebuilt its categories for the school with fewer of them.
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(tab.getView()).contains("北岭理工学院")
                && !AppHarness.visibleTexts(tab.getView()).contains("失物招领"), 8000));
        AppHarness.touch(tab.getView(), "学习交流");
        // The tapped category must land on page 2 of the group pager, checked straight after the
        // touch.
        assertEquals(2, ((ViewPager) tab.getView().findViewById(com.dranorex.module.group.R.id.group_view_pager)).getCurrentItem());
    }
}
