/*
 * Reposts an existing post into one of the signed-in user's groups.
 * IModulePublishProvider.openPublishWithTag opens ReprintGroupActivity with a JSON tag naming the
 * content. The test waits for the group list, taps the row showing "临湖摄影社" and confirms. It then
 * expects the screen to finish and the reposted post's text "梧桐大道的秋天" to appear in the feed for
 * yid 201.
 */
package cn.dalroro.university.publish;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.api.publish.IModulePublishProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.activity.ReprintGroupActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.university.comment.SeedUserClient;
import cn.dalroro.university.testing.BackendHttp;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** (Unreached but for its provider) Repost a post into one of my groups via MPublishProvider.openPublishWithTag. */
@RunWith(RobolectricTestRunner.class)
public class ReprintGroupTest {

    /**
     * Starts the shared backend once for the class.
     */
    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void repostsIntoMyFirstGroup() {
        SeedUserClient.start();
        SeedUserClient.signIn("13800001003");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DYRouter.getInstance().navigation(IModulePublishProvider.class)
                .openPublishWithTag(caller, "{\"contentId\":\"2011\",\"contentType\":\"4\"}");
        // Takes the activity the provider started.
        Activity screen = AppHarness.startNext();
        assertTrue(String.valueOf(screen), screen instanceof ReprintGroupActivity);
        RecyclerView list = screen.findViewById(R.id.select_group_rv);
        // my groups (getMyGroupList): the school group and the photo club, the first one preselected
        assertTrue(AppHarness.waitFor(() -> AppHarness.screenTexts(screen).contains("临湖摄影社"), 8000));
        // Exactly two groups are listed for this user.
        assertEquals(2, list.getAdapter().getItemCount());
        // Only rows already laid out are scanned; each row whose texts include the club name is
        // clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHarness.visibleTexts(list.getChildAt(i)).contains("临湖摄影社")) {
                list.getChildAt(i).performClick();
            }
        }
        screen.findViewById(R.id.finish_button).performClick();
        // Waits up to 8000 ms for the repost to finish the screen.
        assertTrue(AppHarness.waitFor(screen::isFinishing, 8000));
        String feed = BackendHttp.get("/v1/university/getMoreContent?yid=201&isForward=1");
        assertTrue(feed, feed.contains("梧桐大道的秋天"));
    }
}
