package cn.dalroro.university.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dranorex.DYStatusView;
import com.dranorex.module.group.R;
import com.evmeto.tribe.module.details.api.IDetailProvider;
import com.evmeto.tribe.module.details.view.activity.ImageDetailActivity;
import com.evmeto.tribe.module.label.ILabelProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.dalroro.university.LabelActivity;
import cn.dalroro.university.lib.launch.home.HomeActivity;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The label page (ILabelProvider.openLabelPage) and the guess-you-like list (the tab under a post). */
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

    /** A label without posts in the school: a pull to refresh ends (the header closes). */
    @Test
    public void refreshOfALabelPageWithoutPostsEnds() {
        Campus.launched();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DYRouter.getInstance().navigation(ILabelProvider.class).openLabelPage(caller, "102", "503", "图书馆");
        LabelActivity page = Robolectric.buildActivity(LabelActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        DYStatusView status = page.findViewById(R.id.label_status_view);
        assertTrue(AppHarness.waitFor(() -> status.emptyView != null && status.emptyView.getVisibility() == View.VISIBLE, 8000));
        DYRefreshLayout refresh = page.findViewById(R.id.label_refresh_layout);
        assertTrue(refresh.autoRefresh());
        assertTrue(AppHarness.waitFor(() -> refresh.getState() == RefreshState.Refreshing, 3000));
        assertTrue(AppHarness.waitFor(() -> refresh.getState() == RefreshState.None, 8000));
    }

    /** From home: a post of the campus feed, scrolled down to its "猜你喜欢" tab, lists its school's posts sharing its tags first. */
    @Test
    public void guessYourLikeUnderAPostListsItsSchoolsPostsSharingTagsFirst() {
        Campus.launched();
        HomeActivity home = AppHarness.home();
        AppHarness.tap(home.getWindow().getDecorView(), "今天傍晚的湖边晚霞");
        ImageDetailActivity page = (ImageDetailActivity) AppHarness.startNext();
        assertTrue(AppHarness.waitFor(() -> page.detailContainView != null, 8000));
        AppHarness.scrollToEnd(page.recyclerView);
        AppHarness.tap(page.detailContainView, "猜你喜欢");
        View list = page.findViewById(R.id.guess_your_like_recycler_view);
        boolean shown = AppHarness.waitFor(() -> AppHarness.visibleTexts(list).contains("二食堂新窗口测评"), 8000);
        List<String> texts = AppHarness.visibleTexts(list);
        assertTrue(shown);
        // the post sharing its tag (and category) ranks first; not the post itself, not another school's post
        assertTrue(texts.indexOf("湖边晚霞延时摄影") == 0);
        assertFalse(texts.contains("今天傍晚的湖边晚霞"));
        assertFalse(texts.contains("梧桐大道的秋天"));
    }

    /** A post opened before any school is current (a push or link tap at start): its guess tab ends loading with the empty view. */
    @Test
    public void guessYourLikeWithoutACurrentSchoolEndsLoading() {
        Campus.launched();
        DYRouter.getInstance().navigation(IDetailProvider.class).openDetailWithParams(AppHarness.app(), "2001", "4", "", false);
        ImageDetailActivity page = (ImageDetailActivity) AppHarness.startNext();
        assertTrue(AppHarness.waitFor(() -> page.detailContainView != null, 8000));
        AppHarness.scrollToEnd(page.recyclerView);
        DYStatusView status = page.findViewById(R.id.guess_your_like_status_view);
        assertTrue(AppHarness.waitFor(() -> status.emptyView != null && status.emptyView.getVisibility() == View.VISIBLE, 5000));
    }
}
