package cn.dalroro.university.p08;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.module.group.view.activity.GroupActivity;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.activity.PublishActivityNew;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.dalroro.university.comment.Q6App;
import cn.dalroro.university.p09.Q7Http;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31: the legacy publish flow from a group page's publish button. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPublishTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /** Group page publish button -> PublishSelectDialog -> "发图文" -> PublishActivityNew for that group. */
    static PublishActivityNew openImagePublishFromGroup(String phone) {
        Q6App.start();
        Q6App.signIn(phone);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GroupActivity.start(caller, "201");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        GroupActivity page = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.screenTexts(page).contains("临湖摄影社"), 8000));
        page.findViewById(com.dranorex.module.group.R.id.group_publish).performClick();
        AppHarness.settle(300);
        DialogFragment dialog = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                dialog = (DialogFragment) f;
            }
        }
        assertNotNull(dialog);
        android.view.View sheet = dialog.getDialog().getWindow().getDecorView();
        // the choices slide in (entrance animation)
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(sheet).size() == 3, 2000));
        assertEquals("[发图文, 发视频, 发文章]", AppHarness.visibleTexts(sheet).toString());
        dialog.getDialog().findViewById(R.id.publish_pic).performClick();
        Activity screen = AppHarness.startNext();
        assertTrue(String.valueOf(screen), screen instanceof PublishActivityNew);
        assertEquals("201", screen.getIntent().getStringExtra(PublishActivityNew.GID));
        AppHarness.settle(500);
        return (PublishActivityNew) screen;
    }

    @Test
    public void imagePostFromGroupPageIsPublishedToThatGroup() {
        PublishActivityNew screen = openImagePublishFromGroup("13800001002");
        List<EditText> edits = P08Steps.edits(screen.getWindow().getDecorView());
        edits.get(0).setText("r4 晨雾");
        edits.get(1).setText("r4 正文：晨雾里的湖心亭");
        P08Steps.scrollToEnd((RecyclerView) screen.findViewById(R.id.publish_content_recycler_view));
        screen.findViewById(R.id.finish_button).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(AppHarness.waitFor(() -> Q7Http.get("/v1/university/getMoreContent?yid=201&isForward=1").contains("r4 正文：晨雾里的湖心亭"), 8000));
        String feed = Q7Http.get("/v1/university/getMoreContent?yid=201&isForward=1");
        assertTrue(feed, feed.contains("\"title\":\"r4 晨雾\""));
    }

    @Test
    public void emptyTitleIsRefusedAndNothingIsSent() {
        PublishActivityNew screen = openImagePublishFromGroup("13800001003");
        List<EditText> edits = P08Steps.edits(screen.getWindow().getDecorView());
        edits.get(1).setText("r4 没有标题的正文");
        P08Steps.scrollToEnd((RecyclerView) screen.findViewById(R.id.publish_content_recycler_view));
        screen.findViewById(R.id.finish_button).performClick();
        AppHarness.settle(500);
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.publish_no_title),
                AppHarness.visibleTexts(ShadowToast.getLatestToast().getView()).get(0));
        assertFalse(Q7Http.get("/v1/university/getMoreContent?yid=201&isForward=1").contains("r4 没有标题的正文"));
    }
}
