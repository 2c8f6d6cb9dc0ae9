/*
 * Drives the group page, its feed tabs and publish flow, the share card RnCircleActivity shows,
 * the recommend grid and the join manager against the seeded backend. Each test runs
 * Campus.launched and, where it needs a user, signs one in. Member counts are read straight from
 * the backend through members, so the checks do not rest on what the screens show. Activities are
 * built from the intent the code under test started, and event reports are checked by flushing
 * DYPointManager and reading the stub's dot records.
 */
package cn.dalroro.university.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dalroro.tribe.group.circle.RnCircleActivity;
import com.dranorex.api.group.IModuleGroup;
import com.dranorex.api.group.JoinGroupManger;
import com.dranorex.api.group.interfaces.Callback;
import com.dranorex.module.group.R;
import com.dranorex.module.group.adapter.GroupPagerAdapter;
import com.dranorex.module.group.fragments.GroupClipShareDialog;
import com.dranorex.module.group.util.GroupToBHelper;
import com.dranorex.module.group.view.activity.GroupActivity;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.tribe.module.details.api.DetailInfoBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.dalroro.university.testing.AppHarness;
import cn.dalroro.university.testing.BackendHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group page and joining / quitting a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /**
     * Reads a group's member count from getInfoAndChat without a token; the backend sends num as a
     * string, so it is parsed here, and a missing or non-numeric value throws.
     */
    private static int members(String gid) throws Exception {
        return Integer.parseInt(Campus.http("/v1/group/getInfoAndChat?gid=" + gid, null).getJSONObject("data").getString("num"));
    }

    /** The page GroupActivity.start opens shows the group header; its join button joins. */
    @Test
    public void groupPageShowsHeaderAndJoinsTheGroup() throws Exception {
        Campus.launched();
        Campus.signIn("13800001004");
        // Taken before anything changes, so the joins and quits below can be checked as exact
        // differences.
        int before = members("201");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GroupActivity.start(caller, "201");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        GroupActivity page = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.screenTexts(page).contains("+加入"), 8000));
        List<String> texts = AppHarness.screenTexts(page);
        System.out.println("group page: " + texts);
        assertTrue(texts.contains("临湖摄影社"));

        // Searched only inside group_header_view, so the header's button is taken and not another
        // '+加入' on the page.
        TextView join = (TextView) Campus.findText(page.findViewById(R.id.group_header_view), "+加入");
        join.performClick();
        assertTrue(AppHarness.waitFor(() -> "已加入".equals(join.getText().toString()), 8000));
        // Joining must add exactly one member on the backend, e.g. 5 before gives 6.
        assertEquals(before + 1, members("201"));

        // quitting through the manager restores the count; quitting again is refused
        final String[] result = new String[2];
        // false asks the manager to quit; the page's own button is not used, so the later check
        // shows the header following a change made outside it.
        JoinGroupManger.getInstance().changeJoinState("201", false, new JoinGroupManger.Callback() {
            @Override
            public void onFail(int code, String message) {
                result[1] = code + " " + message;
            }

            @Override
            public void onSuccess(String s) {
                result[0] = s;
            }
        });
        // result[0] is only set on success, so this wait ends on the quit being accepted.
        assertTrue(AppHarness.waitFor(() -> result[0] != null, 8000));
        assertEquals(before, members("201"));
        assertTrue(AppHarness.waitFor(() -> "+加入".equals(join.getText().toString()), 2000));
        // Quits a group the user has already left; result[0] is still filled from the first quit,
        // which is why the wait below watches result[1].
        JoinGroupManger.getInstance().changeJoinState("201", false, new JoinGroupManger.Callback() {
            @Override
            public void onFail(int code, String message) {
                result[1] = code + " " + message;
            }

            @Override
            public void onSuccess(String s) {
                result[0] = "again";
            }
        });
        assertTrue(AppHarness.waitFor(() -> result[1] != null, 8000));
        // result[1] holds the code, a space and the message, so this checks that the refusal code
        // begins with 1004 and shows the whole text if not.
        assertTrue(result[1], result[1].startsWith("1004"));
        assertEquals(before, members("201"));
    }

    /** The group page's tabs read the group feed: its videos with their length, and its image-text posts, one just published from the page. */
    @Test
    public void groupPageListsItsVideoAndImageTextPostsWithOneJustPublished() throws Exception {
        Campus.launched();
        // Signs in through AppHarness.signIn rather than Campus.signIn; the post published below
        // is made by this user.
        AppHarness.signIn("13800001002");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GroupActivity.start(caller, "201");
        GroupActivity page = Robolectric.buildActivity(GroupActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // groupInfo must be set and the video post's title on screen before its length label is
        // looked for.
        assertTrue(AppHarness.waitFor(() -> page.groupInfo != null && AppHarness.screenTexts(page).contains("植物园外拍花絮"), 8000));
        // '00:30' is that video's length label; the full screen text becomes the failure message.
        assertTrue(AppHarness.screenTexts(page).toString(), AppHarness.screenTexts(page).contains("00:30")); // the video's length

        page.findViewById(R.id.group_publish).performClick();
        AppHarness.settle(300);
        // The publish choices come as a DialogFragment; each DialogFragment on the page is
        // searched for '发图文'.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) { // the publish choices
                AppHarness.tap(((DialogFragment) f).getDialog().getWindow().getDecorView(), "发图文");
            }
        }
        Activity publish = AppHarness.startNext();
        AppHarness.settle(500);
        List<EditText> edits = new java.util.ArrayList<>();
        // The title and body fields are taken by their order among the touchables: the first gets
        // the title later looked for in the feed, the second the body.
        for (View v : publish.getWindow().getDecorView().getTouchables()) {
            if (v instanceof EditText) {
                edits.add((EditText) v);
            }
        }
        edits.get(0).setText("晨雾里的湖心亭");
        edits.get(1).setText("六点的湖面还有一层雾。");
        AppHarness.scrollToEnd(publish.findViewById(com.evmeto.tribe.module.publish.R.id.publish_content_recycler_view));
        publish.findViewById(com.evmeto.tribe.module.publish.R.id.finish_button).performClick();
        // A finishing publish activity is the sign the post was accepted after finish was pressed.
        assertTrue(publish.isFinishing());

        // the second tab (types "1|3"), pulled down to refresh
        Campus.performClickUp(page.tabLayout.getTitleView(1));
        Fragment tab = ((GroupPagerAdapter) page.viewPager.getAdapter()).fragments.get(1);
        assertTrue(AppHarness.waitFor(() -> tab.getView() != null, 3000));
        View images = tab.getView();
        // autoRefresh is called on every check, so the pull-down repeats until the just-published
        // post is listed or 10000 ms pass.
        assertTrue(AppHarness.waitFor(() -> {
            ((DYRefreshLayout) images.findViewById(R.id.group_refresh_layout)).autoRefresh();
            return AppHarness.visibleTexts(images).contains("晨雾里的湖心亭");
        }, 10000));
        // The video post from the first tab must be absent, as this tab lists image-text posts
        // only.
        assertFalse(AppHarness.visibleTexts(images).contains("植物园外拍花絮"));
    }

    /**
     * A group share the app is opened with shows the group's card (name, member line, top members, join word) to
     * a user not in it; a touch on the card keeps it, one beside it closes it; shared again, its join button joins.
     */
    @Test
    public void groupShareCardJoinsTheGroup() throws Exception {
        Campus.launched();
        AppHarness.signIn("13900019021");
        // Read before the share, since the card's member line and the join check both use this
        // count.
        int before = members("201");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RnCircleActivity.startShare(caller, "201", null, java.util.Map.of("gid", "201", "whiteList", "2"));
        // The controller is kept so the same activity can later get a new intent and be destroyed.
        org.robolectric.android.controller.ActivityController<RnCircleActivity> screen =
                Robolectric.buildActivity(RnCircleActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        RnCircleActivity circle = screen.get();
        assertTrue(AppHarness.waitFor(() -> circle.shareGroupManager.shareDialog != null && circle.shareGroupManager.shareDialog.isShowing(), 8000));
        GroupClipShareDialog card = circle.shareGroupManager.shareDialog;
        View root = card.getWindow().getDecorView();
        // Texts are read only once the top members are added, so the card is fully filled.
        assertTrue(AppHarness.waitFor(() -> card.topMembers.getChildCount() > 0, 3000));
        List<String> texts = AppHarness.visibleTexts(root);
        // The member line is the count before joining followed by 位社员, e.g. '12位社员' when before is
        // 12.
        assertTrue(texts.toString(), texts.containsAll(List.of("临湖摄影社", before + "位社员", "+加入")));

        // The group name lies on the card, so a touch on it must leave the dialog open.
        AppHarness.touch(root, "临湖摄影社");
        assertTrue(card.isShowing());
        int[] at = new int[2];
        card.rootView.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        // A tap built by hand: DOWN and, 50 ms later, UP at 2 px in from rootView's top-left in
        // window coordinates, dispatched through the decor view; the dialog must then close.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
        assertTrue(AppHarness.waitFor(() -> !card.isShowing(), 2000));

        RnCircleActivity.startShare(caller, "201", null, java.util.Map.of("gid", "201", "whiteList", "2"));
        // The second share reaches the running activity through newIntent; the wait needs a dialog
        // other than the closed card, so reopening the old one would not pass.
        screen.newIntent(shadowOf(caller).getNextStartedActivity());
        assertTrue(AppHarness.waitFor(() -> circle.shareGroupManager.shareDialog != card && circle.shareGroupManager.shareDialog.isShowing(), 8000));
        GroupClipShareDialog again = circle.shareGroupManager.shareDialog;
        AppHarness.touch(again.getWindow().getDecorView(), "+加入");
        assertTrue(AppHarness.waitFor(() -> !again.isShowing(), 8000));
        // The card's join adds one member on the backend, e.g. 12 to 13.
        assertEquals(before + 1, members("201"));

        // leaving the group page reports the group-out event
        screen.pause().stop().destroy();
        assertTrue(AppHarness.waitFor(() -> {
            // Points are flushed on each check so a report still queued in DYPointManager is sent
            // before the stub's dot records are read.
            DYPointManager.getInstance().flush();
            return BackendHttp.get("/_stub/records?kind=dot").contains("group-out");
        }, 8000));
    }

    /** A group share whose answer comes after the user left the group page shows no card over the gone page. */
    @Test
    public void groupShareAnsweredAfterLeavingShowsNoCard() throws Exception {
        Campus.launched();
        AppHarness.signIn("13900019022");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RnCircleActivity.startShare(caller, "201", null, java.util.Map.of("gid", "201", "whiteList", "2"));
        org.robolectric.android.controller.ActivityController<RnCircleActivity> screen =
                Robolectric.buildActivity(RnCircleActivity.class, shadowOf(caller).getNextStartedActivity()).create().start().resume();
        screen.pause().stop().destroy(); // the user leaves before the share answers
        // assertFalse on the wait: the full 3000 ms must pass with shareDialog still null, so an
        // answer arriving after destroy may not create a card.
        assertFalse(AppHarness.waitFor(() -> screen.get().shareGroupManager.shareDialog != null, 3000));
    }

    /** The recommend grid of group videos reports the exposure of the posts it is given. */
    @Test
    public void recommendGridReportsTheExposureOfItsPosts() throws Exception {
        Campus.launched();
        // A bare bean with only its id and type '2' is handed in a mutable list, with a plain
        // FrameLayout and null for the other arguments.
        DetailInfoBean post = new DetailInfoBean();
        post.contentId = "2014";
        post.contentType = "2";
        GroupToBHelper.getInstance().setupRecommendFeed(new android.widget.FrameLayout(AppHarness.app()), null,
                new java.util.ArrayList<>(List.of(post)), null);
        // The same flush-and-read loop as for group-out, here looking for the hotrec-expose
        // record.
        assertTrue(AppHarness.waitFor(() -> {
            DYPointManager.getInstance().flush();
            return BackendHttp.get("/_stub/records?kind=dot").contains("hotrec-expose");
        }, 8000));
    }

    @Test
    public void joinWhileSignedOutFailsWithoutARequest() throws Exception {
        Campus.launched();
        Campus.signedOut();
        // Read before the attempt, so an unchanged count shows no join reached the backend.
        int before = members("202");
        final String[] fail = new String[1];
        DYRouter.getInstance().navigation(IModuleGroup.class).joinGroup(AppHarness.app(), "202", new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                fail[0] = "success";
            }

            @Override
            public void onFail(int code, String msg) {
                fail[0] = code + "";
            }
        });
        // Checked with no wait: the refusal must reach onFail with code 10000 before joinGroup
        // returns.
        assertEquals("10000", fail[0]);
        assertEquals(before, members("202"));
    }
}
