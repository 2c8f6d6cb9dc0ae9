package cn.dalroro.university.group;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranorex.api.group.IModuleGroup;
import com.evmeto.lib.dyrouter.api.DYRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertTrue;

/** J11: the campus tab the home screen gets from IModuleGroup.getGroupFragment. */
@RunWith(RobolectricTestRunner.class)
public class CampusTabTest {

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
}
