package cn.dalroro.university.comment;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evmeto.comment.R;
import com.evmeto.comment.utils.UIUtils;
import com.evmeto.comment.views.CommentPublisherActivity;
import com.evmeto.commentbridge.router.ICommentProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J27: writing a comment from a post's detail page (ICommentProvider.openPublisherDialog). */
@RunWith(RobolectricTestRunner.class)
public class CommentPublishTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    private static Activity openPublisher(Activity host, String contentId, String ownerUid) {
        ICommentProvider provider = DYRouter.getInstance().navigation(ICommentProvider.class);
        provider.openPublisherDialog(host, contentId, ownerUid, "", "{\"contentId\":\"" + contentId + "\"}", null);
        Activity publisher = AppHarness.startNext();
        assertTrue(publisher instanceof CommentPublisherActivity);
        return publisher;
    }

    @Test
    public void newCommentShowsInTheListOfThePost() {
        Q6App.start();
        Q6App.signIn("13800001003");
        ICommentProvider provider = DYRouter.getInstance().navigation(ICommentProvider.class);
        Fragment list = CommentListTest.show(provider.createFragment("2002", false));
        assertTrue(AppHarness.waitFor(() -> list.getView() != null
                && AppHarness.visibleTexts(list.getView()).contains("终于不用十点就被赶出来了！"), 8000));

        Activity publisher = openPublisher(list.getActivity(), "2002", "1003");
        ((EditText) publisher.findViewById(R.id.post_answer_et_content)).setText("期末周的福音，感谢图书馆");
        publisher.findViewById(R.id.post_answer_tv_submit).performClick();
        assertTrue(publisher.isFinishing());

        boolean shown = AppHarness.waitFor(() -> AppHarness.visibleTexts(list.getView()).contains("期末周的福音，感谢图书馆"), 8000);
        assertTrue(AppHarness.visibleTexts(list.getView()).toString(), shown);
    }

    @Test
    public void emptyTextIsRefusedAndNothingIsSent() {
        Q6App.start();
        Q6App.signIn("13800001003");
        Activity host = CommentListTest.show(new Fragment()).getActivity();
        Activity publisher = openPublisher(host, "2002", "1003");
        ((EditText) publisher.findViewById(R.id.post_answer_et_content)).setText(" \n ");
        // the fast-click guard (UIUtils.lastClickTime, static) still holds the other test's submit while
        // Robolectric restarted the clock: start it as a fresh process, no click within the last second
        UIUtils.lastClickTime = 0L;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        publisher.findViewById(R.id.post_answer_tv_submit).performClick();
        assertFalse(publisher.isFinishing());
        // the refusal is a toast; the screen stays open with nothing sent
        assertTrue(AppHarness.waitFor(() -> ShadowToast.getLatestToast() != null, 2000));
        assertFalse(publisher.isFinishing());
    }
}
