/*
 * Tests one category page of the campus feed, UniversityFeedFragment, hosted directly in a
 * FragmentActivity and given the visibility hint the tab pager would set. open builds and shows
 * the page; rows reads the adapter's item count, statusShows reads the status view, and rowChild
 * finds a view inside the row showing a given title. Tests seed posts through
 * /v1/ugc/createContent on the shared backend and then check order, clicks, likes, paging, the
 * grade line, row recycling, and the empty and error states.
 */
package cn.dalroro.university.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.module.group.R;
import com.dranorex.module.group.fragments.UniversityFeedFragment;
import com.dranorex.module.group.list.UniversityViewHolder;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.dalroro.university.lib.list.BaseAdapter;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The campus feed of one category (a page of UniversityCateFragment), and its paging rules. */
@RunWith(RobolectricTestRunner.class)
public class UniversityFeedTest {

    /**
     * Set once the 21 paging posts exist, so a second run of that test in this class does not
     * create 21 more and break the 20 + 1 count.
     */
    private static boolean seeded;

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /** The page UniversityCateFragment builds for a category tab, in a host activity. */
    private static UniversityFeedFragment open(String yid, String nid) {
        Campus.launched();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UniversityFeedFragment page = UniversityFeedFragment.Companion.newInstanceWithNid(yid, nid, "4");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true); // what the tab pager does for the page it shows
        return page;
    }

    /**
     * Returns -1 when no adapter is attached yet, to tell that apart from an attached but empty
     * adapter (0); the error test expects -1 and the empty test expects 0.
     */
    private static int rows(UniversityFeedFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.group_feed_view);
        return list.getAdapter() == null ? -1 : ((BaseAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * Requires both that the status view is visible and that it holds the given text, e.g. "重新加载"
     * on the error view's retry button.
     */
    private static boolean statusShows(UniversityFeedFragment page, String text) {
        View status = page.getView().findViewById(R.id.status_view);
        return status.getVisibility() == View.VISIBLE && AppHarness.visibleTexts(status).contains(text);
    }

    @Test
    public void feedShowsCategoryPostsOpensAPostAndLikesIt() throws Exception {
        Campus.launched();
        Campus.signIn("13800001005");
        UniversityFeedFragment page = open("101", "1");
        // Waits for the older of the two expected posts, so the newer one is also loaded once it
        // appears.
        boolean shown = AppHarness.waitFor(() -> AppHarness.visibleTexts(page.getView()).contains("二食堂新窗口测评"), 8000);
        List<String> texts = AppHarness.visibleTexts(page.getView());
        assertTrue(texts.toString(), shown);
        // the 校园生活 posts of the school, newest first, with read counts; other categories left out
        assertTrue(texts.indexOf("今天傍晚的湖边晚霞") < texts.indexOf("二食堂新窗口测评"));
        assertTrue(texts.contains("356"));
        assertFalse(texts.contains("图书馆期末开放时间调整"));
        assertFalse(page.getView().findViewById(R.id.status_view).getVisibility() == View.VISIBLE);

        // The finger-up click on the title must start the detail page with post id 2001 somewhere
        // in its extras.
        Campus.performClickUp(Campus.findText(page.getView(), "今天傍晚的湖边晚霞"));
        Intent next = shadowOf(AppHarness.app()).getNextStartedActivity();
        assertNotNull("a post opens its detail page", next);
        System.out.println("opened " + next + " " + next.getExtras());
        assertTrue(String.valueOf(next.getExtras()).contains("2001"));

        // the like button of the post: the backend counts the like and the item shows the new count
        int likes = Campus.http("/v1/detail/index", null, "contentId", "2001").getJSONObject("data").getJSONObject("upDownInfo").getIntValue("num");
        android.widget.TextView like = likeButton(page, "今天傍晚的湖边晚霞");
        assertEquals(String.valueOf(likes), like.getText().toString());
        like.performClick();
        // The row is looked up afresh on every poll instead of reusing the TextView from before
        // the click.
        assertTrue(AppHarness.waitFor(() -> String.valueOf(likes + 1).equals(likeButton(page, "今天傍晚的湖边晚霞").getText().toString()), 8000));
        assertEquals(likes + 1, Campus.http("/v1/detail/index", null, "contentId", "2001").getJSONObject("data").getJSONObject("upDownInfo").getIntValue("num"));
        likeButton(page, "今天傍晚的湖边晚霞").performClick(); // and taking it back
        assertTrue(AppHarness.waitFor(() -> String.valueOf(likes).equals(likeButton(page, "今天傍晚的湖边晚霞").getText().toString()), 8000));

        // the vote card of 二食堂新窗口测评: a finger on it opens that post
        RecyclerView list = page.getView().findViewById(R.id.group_feed_view);
        // Finds the vote card's label in window coordinates and scrolls it to about the list's
        // middle, e.g. label at y=1500 in a 1000-pixel list scrolls by 1500 - 500 = 1000.
        int[] at = new int[2];
        Campus.findText(list, page.getString(R.string.open_vote)).getLocationInWindow(at);
        list.scrollBy(0, at[1] - list.getHeight() / 2); // the reader scrolls down to it
        // A touch on the label, not performClick, must start the detail page of post 2003.
        AppHarness.touch(page.getView(), page.getString(R.string.open_vote));
        next = shadowOf(AppHarness.app()).getNextStartedActivity();
        assertNotNull("the vote opens its post", next);
        assertTrue(String.valueOf(next.getExtras()).contains("2003"));
    }

    private static android.widget.TextView likeButton(UniversityFeedFragment page, String title) {
        return rowChild(page, title, R.id.group_list_like_num);
    }

    /**
     * Only rows currently attached to the list are searched, so the titled row must be on screen;
     * a missing row fails with its title instead of returning null.
     */
    private static android.widget.TextView rowChild(UniversityFeedFragment page, String title, int id) {
        RecyclerView list = page.getView().findViewById(R.id.group_feed_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Campus.findText(row, title) != null) {
                return row.findViewById(id);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** 21 posts in one category: the first page holds 20, load-more appends the last one, then the feed ends. */
    @Test
    public void loadMoreAppendsTheNextPageBelowTheLastPostThenEnds() throws Exception {
        // The 21 posts go into school 103, category 2, and are created in order 1 to 21, so
        // 复习笔记第21篇 is the newest.
        if (!seeded) {
            String token = Campus.token("13800001005");
            for (int i = 1; i <= 21; i++) {
                Campus.http("/v1/ugc/createContent", token, "yid", "103", "nid", "2", "contentType", "4",
                        "title", "复习笔记第" + i + "篇", "content", "第" + i + "章的要点");
            }
            seeded = true;
        }
        UniversityFeedFragment page = open("103", "2");
        // The first page stops at 20 rows, newest first, i.e. posts 21 down to 2; post 1 is left
        // for the next page.
        assertTrue(AppHarness.waitFor(() -> rows(page) == 20, 8000));
        assertTrue(AppHarness.visibleTexts(page.getView()).contains("复习笔记第21篇"));

        DYRefreshLayout refresh = page.getView().findViewById(R.id.group_refresh_layout);
        // Load-more is called directly with the refresh layout instead of swiping the list.
        page.onLoadMore(refresh);
        assertTrue(AppHarness.waitFor(() -> rows(page) == 21, 8000));
        RecyclerView list = page.getView().findViewById(R.id.group_feed_view);
        List<?> data = ((BaseAdapter<?, ?>) list.getAdapter()).getData();
        // Row index 20 is the 21st row and must be the oldest post, 复习笔记第1篇, checked through its
        // JSON form.
        assertTrue(data.get(20).toString(), String.valueOf(com.alibaba.fastjson.JSON.toJSONString(data.get(20))).contains("复习笔记第1篇"));

        // The next load returns an empty page: paging ends and the 21 rows stay.
        page.onLoadMore(refresh);
        AppHarness.settle(1500);
        assertEquals("the empty page ends paging and keeps the list", 21, rows(page));
    }

    /** A row shows its author's enter year and major; an author with neither shows no grade line. */
    @Test
    public void rowShowsTheGradeOnlyWhenTheAuthorHasOne() throws Exception {
        // Two posts in school 102, category 3, by two different authors: the first author has
        // enter year 2021 and major 自动化, the second has neither, so only the first row shows a
        // grade line.
        Campus.http("/v1/ugc/createContent", Campus.token("13800001004"), "yid", "102", "nid", "3", "contentType", "4",
                "title", "出一台示波器", "content", "九成新");
        Campus.http("/v1/ugc/createContent", Campus.token("13900018008"), "yid", "102", "nid", "3", "contentType", "4",
                "title", "收一辆二手单车", "content", "能骑就行");
        UniversityFeedFragment page = open("102", "3");
        assertTrue(AppHarness.waitFor(() -> rows(page) == 2, 8000));
        assertEquals(View.VISIBLE, grade(page, "出一台示波器").getVisibility());
        assertEquals("2021级 · 自动化", grade(page, "出一台示波器").getText().toString());
        assertEquals(View.GONE, grade(page, "收一辆二手单车").getVisibility());
    }

    private static android.widget.TextView grade(UniversityFeedFragment page, String title) {
        return rowChild(page, title, R.id.group_list_item_grade);
    }

    /** A two-image post bound on the row that showed a three-image post with an animated third image leaves that cell's player hidden. */
    @Test
    public void twoImagePostOnARecycledRowHidesTheThirdCellsPlayer() throws Exception {
        // Both posts go to school 102, category 1; the three-image post is created second, so it
        // is newest and sits at position 0, and its third image is a .gif, which makes that cell's
        // player visible.
        String token = Campus.token("13800001004");
        Campus.http("/v1/ugc/createContent", token, "yid", "102", "nid", "1", "contentType", "4", "title", "两张照片",
                "imgUrls", "/img/post/a_400x300x1.png,/img/post/b_400x300x1.png");
        Campus.http("/v1/ugc/createContent", token, "yid", "102", "nid", "1", "contentType", "4", "title", "三张照片",
                "imgUrls", "/img/post/c_400x300x1.png,/img/post/d_400x300x1.png,/img/post/e_400x300x1.gif");
        UniversityFeedFragment page = open("102", "1");
        assertTrue(AppHarness.waitFor(() -> rows(page) == 2, 8000));
        RecyclerView list = page.getView().findViewById(R.id.group_feed_view);
        UniversityViewHolder row = (UniversityViewHolder) list.findViewHolderForAdapterPosition(0); // 三张照片, newest first
        assertEquals(View.VISIBLE, row.getPlayerViewLayout3().getVisibility());
        // Rebinding the same holder to position 1 stands in for recycling; binding the two-image
        // post must reset the third cell's player to GONE.
        list.getAdapter().bindViewHolder(row, 1); // the row recycled for 两张照片
        assertEquals(View.GONE, row.getPlayerViewLayout3().getVisibility());
    }

    @Test
    public void categoryWithoutPostsShowsTheEmptyView() {
        // Category 4 of school 103 has no posts: the status view must be visible with an adapter
        // attached and 0 rows.
        UniversityFeedFragment page = open("103", "4");
        assertTrue(AppHarness.waitFor(() -> page.getView().findViewById(R.id.status_view).getVisibility() == View.VISIBLE
                && rows(page) == 0, 8000));
        System.out.println("empty: " + AppHarness.visibleTexts(page.getView().findViewById(R.id.status_view)));
    }

    @Test
    public void unknownSchoolShowsTheErrorViewWithRetry() {
        // School 999 is unknown: the error view shows its retry text and no adapter is ever
        // attached, so rows stays -1.
        UniversityFeedFragment page = open("999", "0");
        assertTrue(AppHarness.waitFor(() -> statusShows(page, "重新加载"), 8000));
        assertEquals(-1, rows(page));
    }
}
