package cn.dalroro.university.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranorex.api.group.IGuessYourLikeProvider;
import com.dranorex.api.group.UniversityDataUtils;
import com.dranorex.api.group.bean.UniversityInfoBean;
import com.evmeto.tribe.module.label.ILabelProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.dalroro.university.LabelActivity;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 label page (ILabelProvider.openLabelPage) and J18 guess-you-like list (IGuessYourLikeProvider). */
@RunWith(RobolectricTestRunner.class)
public class LabelAndGuessTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void labelPageListsTheSchoolsPostsWithTheTag() {
        Campus.launched();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DYRouter.getInstance().navigation(ILabelProvider.class).openLabelPage(caller, "101", "504", "社团招新");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(LabelActivity.class.getName(), intent.getComponent().getClassName());
        LabelActivity page = Robolectric.buildActivity(LabelActivity.class, intent).setup().get();
        boolean shown = AppHarness.waitFor(() -> AppHarness.screenTexts(page).contains("开学第一天就迷路了"), 8000);
        List<String> texts = AppHarness.screenTexts(page);
        System.out.println("label page: " + texts);
        assertTrue(shown);
        assertTrue(texts.contains("社团招新"));
        // posts of school 101 without the tag are not listed
        assertFalse(texts.contains("今天傍晚的湖边晚霞"));
    }

    @Test
    public void guessYourLikeListsOtherPostsOfTheSchoolSharingTopicsFirst() {
        Campus.launched();
        UniversityInfoBean school = new UniversityInfoBean();
        school.yid = "101";
        UniversityDataUtils.INSTANCE.saveUniversity(school);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the bundle DetailContainView builds for the "猜你喜欢" tab of post 2012 (tag 考研)
        Bundle bundle = new Bundle();
        bundle.putString(IGuessYourLikeProvider.GUESS_YOUR_LIKE_CONTENT_ID_KEY, "2012");
        Fragment list = DYRouter.getInstance().navigation(IGuessYourLikeProvider.class).getGuessYourLikeFragment(bundle);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        boolean shown = AppHarness.waitFor(() -> AppHarness.visibleTexts(list.getView()).contains("图书馆期末开放时间调整"), 8000);
        List<String> texts = AppHarness.visibleTexts(list.getView());
        System.out.println("guess: " + texts);
        assertTrue(shown);
        // the post of the same category ranks first
        for (String other : List.of("二食堂新窗口测评", "今天傍晚的湖边晚霞", "开学第一天就迷路了")) {
            assertTrue(other, texts.indexOf(other) == -1 || texts.indexOf(other) > texts.indexOf("图书馆期末开放时间调整"));
        }
        assertFalse("not the post itself", texts.contains("考研还是工作？大三的纠结"));
        assertFalse("not another school's post", texts.contains("梧桐大道的秋天"));
    }
}
