/*
 * Exercises the like, follow and collect flows through their managers and the post page, checking
 * each change against the backend read directly through Campus.http. Like answers come through a
 * listener registered on LikeManager.INSTANCE and removed in finally, so a failed test does not
 * leave it attached to the shared singleton. The collect test goes through the home screen and
 * opens the mine tab's collect list before the post, so that list is already on screen when the
 * post changes.
 */
package cn.dalroro.university.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dranorex.api.group.manager.FollowManager;
import com.dranorex.api.group.manager.ILikeListener;
import com.dranorex.api.group.manager.LikeManager;
import com.dranorex.module.group.R;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.details.view.activity.ImageDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.dalroro.university.lib.launch.home.HomeActivity;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The like, collect and follow managers shared by feed items, detail pages and the bridge; the mine tab's collect list. */
@RunWith(RobolectricTestRunner.class)
public class InteractionManagersTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /**
     * Called with null where only counts are read and with the user's token where that user's own
     * state, isFollowed or hasAdded, is checked.
     */
    private static JSONObject post(String id, String token) throws Exception {
        return Campus.http("/v1/detail/index", token, "contentId", id).getJSONObject("data");
    }

    @Test
    public void likeCollectAndFollowToggleOnTheBackendAndReportTheNewState() throws Exception {
        Campus.launched();
        Campus.signIn("13800001006");
        // A second session for the same phone, taken straight from the backend, for reading this
        // user's own follow state.
        String token = Campus.token("13800001006");
        int likes = post("2011", null).getJSONObject("upDownInfo").getIntValue("num");

        List<String> liked = new ArrayList<>();
        // Each answer is recorded as contentId/status/num/success, so one string comparison checks
        // all four.
        ILikeListener likeListener = (contentId, status, num, success) -> liked.add(contentId + "/" + status + "/" + num + "/" + success);
        LikeManager.INSTANCE.addListener(likeListener);
        try {
            LikeManager.INSTANCE.changeLikeStatus(LikeManager.STATUS_UP, "2011");
            assertTrue(AppHarness.waitFor(() -> liked.size() == 1, 8000));
            // STATUS_UP is reported as status 1 with the count one higher, e.g. 7 likes give
            // '2011/1/8/true'.
            assertEquals("2011/1/" + (likes + 1) + "/true", liked.get(0));
            LikeManager.INSTANCE.changeLikeStatus(LikeManager.STATUS_NONE, "2011");
            assertTrue(AppHarness.waitFor(() -> liked.size() == 2, 8000));
            // STATUS_NONE takes the like back: status 0 and the count as first read.
            assertEquals("2011/0/" + likes + "/true", liked.get(1));
        } finally {
            LikeManager.INSTANCE.removeListener(likeListener);
        }

        // follow the author of 2011 (1005), then unfollow
        int fans = post("2011", null).getJSONObject("ownerInfo").getIntValue("fansCount");
        final String[] followed = new String[1];
        FollowManager.getInstance().requestFollow("1005", true, new FollowManager.Callback() {
            @Override
            public void onSuccess(String data) {
                followed[0] = data;
            }

            @Override
            public void onFail(int code, String msg) {
                followed[0] = "fail " + code;
            }
        });
        assertTrue(AppHarness.waitFor(() -> followed[0] != null, 8000));
        // isFollowed is read with the user's token; the fan count, read without one, must rise by
        // exactly one.
        assertEquals("1", post("2011", token).getJSONObject("ownerInfo").getString("isFollowed"));
        assertEquals(fans + 1, post("2011", null).getJSONObject("ownerInfo").getIntValue("fansCount"));
        followed[0] = null;
        FollowManager.getInstance().requestFollow("1005", false, new FollowManager.Callback() {
            @Override
            public void onSuccess(String data) {
                followed[0] = "ok";
            }

            @Override
            public void onFail(int code, String msg) {
                followed[0] = "fail " + code;
            }
        });
        assertTrue(AppHarness.waitFor(() -> followed[0] != null, 8000));
        // The unfollow must answer through onSuccess and put the fan count back to its first
        // value.
        assertEquals("ok", followed[0]);
        assertEquals(fans, post("2011", null).getJSONObject("ownerInfo").getIntValue("fansCount"));
    }

    /** From home, a signed-in user collects a post on its page and un-collects it; the mine tab's collect list follows. */
    @Test
    public void collectFromThePostPageTogglesThePageTheBackendAndTheCollectTab() throws Exception {
        Campus.launched();
        AppHarness.signIn("13900019011");
        String token = UserInfoManager.getInstance().getAccessToken();
        HomeActivity home = AppHarness.home();
        View root = home.getWindow().getDecorView();
        // The mine tab's collect list is opened first and kept, then the campus tab is chosen to
        // reach the post.
        AppHarness.tap(root, "我的");
        AppHarness.tap(root, "收藏");
        RecyclerView collectList = home.findViewById(com.evmeto.tribe.module.usercenter.R.id.collect_recycler_view);
        AppHarness.tap(root, "校园");
        AppHarness.tap(root, "今天傍晚的湖边晚霞");
        ImageDetailActivity page = (ImageDetailActivity) AppHarness.startNext();
        assertTrue(AppHarness.waitFor(() -> page.detailInfoBean != null, 8000));

        page.findViewById(R.id.collect_icon).performClick();
        // The page's collected flag is awaited first; only then are the backend's hasAdded and the
        // collect list checked.
        assertTrue(AppHarness.waitFor(() -> page.bottomBar.collected, 8000));
        assertEquals("1", post("2001", token).getJSONObject("favoriteInfo").getString("hasAdded"));
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(collectList).contains("今天傍晚的湖边晚霞"), 3000));

        page.findViewById(R.id.collect_icon).performClick();
        assertTrue(AppHarness.waitFor(() -> !page.bottomBar.collected, 8000));
        assertEquals("0", post("2001", token).getJSONObject("favoriteInfo").getString("hasAdded"));
        // Un-collecting must drop the post from the collect list that stayed open under the post
        // page.
        assertTrue(AppHarness.waitFor(() -> !AppHarness.visibleTexts(collectList).contains("今天傍晚的湖边晚霞"), 3000));
    }

    @Test
    public void likeWhileSignedOutReportsFailureAndChangesNothing() throws Exception {
        Campus.launched();
        Campus.signedOut();
        int likes = post("2011", null).getJSONObject("upDownInfo").getIntValue("num");
        List<String> liked = new ArrayList<>();
        ILikeListener likeListener = (contentId, status, num, success) -> liked.add(status + "/" + num + "/" + success);
        LikeManager.INSTANCE.addListener(likeListener);
        try {
            LikeManager.INSTANCE.changeLikeStatus(LikeManager.STATUS_UP, "2011");
            assertTrue(AppHarness.waitFor(() -> liked.size() == 1, 8000));
            // Signed out, the listener gets status 1 and success false with an empty count, so
            // nothing stands between the two slashes.
            assertEquals("1//false", liked.get(0));
        } finally {
            LikeManager.INSTANCE.removeListener(likeListener);
        }
        // The backend like count must be the one read before the attempt.
        assertEquals(likes, post("2011", null).getJSONObject("upDownInfo").getIntValue("num"));
    }
}
