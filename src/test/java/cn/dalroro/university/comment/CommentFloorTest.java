/*
 * Launches the floor page for comment 3001 from a bare host activity after SeedUserClient.start,
 * and checks what the page shows and what touches on it send to the backend. It also checks that
 * an unknown comment id closes the page. CommentFloorActivity.launch only starts an intent, and
 * AppHarness.startNext builds the page from it. Results of touches are read back through
 * BackendHttp GETs and polled with waitFor, never read from the screen alone.
 */
package cn.dalroro.university.comment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.comment.R;
import com.evmeto.comment.views.CommentFloorActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.university.testing.BackendHttp;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floor page of one comment, opened as the comment list's "all replies" opens it. */
@RunWith(RobolectricTestRunner.class)
public class CommentFloorTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void floorShowsTheCommentAndItsReplies() {
        SeedUserClient.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the first id is checked against the backend: later queries use it as commentId.
        CommentFloorActivity.launch(host, "3001", "2001", "1002", "0", null);
        Activity floor = AppHarness.startNext();
        RecyclerView list = floor.findViewById(R.id.comment_load_more_rec);
        // The comment text appears only after the page's load completes; the wait is bounded at
        // 8000 ms.
        assertTrue(AppHarness.waitFor(() -> AppHarness.screenTexts(floor).contains("第二张太好看了，可以当壁纸吗？"), 8000));
        // the reply rows sit below the comment: scroll down as a reader would
        boolean shown = AppHarness.waitFor(() -> {
            // The scroll is repeated on each poll because the item count can still grow while
            // replies load.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // startsWith, not equals, so the row may show more after the reply text.
            return AppHarness.screenTexts(floor).stream().anyMatch(t -> t.startsWith("可以呀，原图私信发你。"));
        }, 8000);
        // On failure, the message lists every text on the screen.
        assertTrue(AppHarness.screenTexts(floor).toString(), shown);
    }

    /** A signed-in reader's touches on the floor page: like and answer the comment, like and answer a reply. */
    @Test
    public void likeAndAnswerOnTheFloor() {
        SeedUserClient.start();
        SeedUserClient.signIn("13900019041");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentFloorActivity.launch(host, "3001", "2001", "1002", "0", null);
        Activity floor = AppHarness.startNext();
        RecyclerView list = floor.findViewById(R.id.comment_load_more_rec);
        // More than one item means replies sit below the header, so position 0 and the last
        // position are different rows.
        assertTrue(AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 8000));
        // the comment on top: its like count likes it, its comment mark opens the reply box to its author
        View header = list.getLayoutManager().findViewByPosition(0);
        AppHarness.settle(500);
        AppHarness.touch(header.findViewById(R.id.comment_floor_header_like_num));
        // The like is checked on the backend, not on screen: the single comment query must report
        // 2 likes.
        assertTrue(AppHarness.waitFor(() -> BackendHttp.get("/v1/comment/getSingleComment?commentId=3001").contains("\"likes\":\"2\""), 5000));
        AppHarness.settle(500);
        // The first child of the comment mark's container is the view that takes the touch.
        AppHarness.touch(((ViewGroup) header.findViewById(R.id.comment_floor_header_comment)).getChildAt(0));
        // The answer box opens as a new activity whose hint addresses the comment's author.
        assertEquals("回复湖畔的风:", ((EditText) AppHarness.startNext().findViewById(R.id.post_answer_et_content)).getHint().toString());

        // Scrolled to the end so the last reply row is laid out, since findViewByPosition finds
        // only attached rows.
        AppHarness.scrollToEnd(list);
        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        AppHarness.settle(500);
        AppHarness.touch(row.findViewById(R.id.tv_dynamic_comment_zan_num));
        // The reply's like shows in the reply list of the same comment, where a reply now reports
        // 1 like.
        assertTrue(AppHarness.waitFor(() -> BackendHttp.get("/v1/comment/getReplyList?commentId=3001").contains("\"likes\":\"1\""), 5000));

        // the reply's mark answers that reply: the answer is stored under the same comment, quoting it
        AppHarness.settle(500);
        AppHarness.touch(((ViewGroup) row.findViewById(R.id.comment_floor_reply)).getChildAt(0));
        Activity publisher = AppHarness.startNext();
        ((EditText) publisher.findViewById(R.id.post_answer_et_content)).setText("楼中楼的回答");
        // Submit sends the typed text; the wait then looks for it in the reply list of comment
        // 3001.
        publisher.findViewById(R.id.post_answer_tv_submit).performClick();
        assertTrue(AppHarness.waitFor(() -> BackendHttp.get("/v1/comment/getReplyList?commentId=3001").contains("楼中楼的回答"), 8000));
        assertTrue(BackendHttp.get("/v1/comment/getReplyList?commentId=3001").contains("\"replyReplyInfo\""));
    }

    @Test
    public void goneCommentClosesThePage() {
        SeedUserClient.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An id with no seeded comment: the page must finish by itself within the wait.
        CommentFloorActivity.launch(host, "3999", "2001", "1002", "0", null);
        Activity floor = AppHarness.startNext();
        assertTrue(AppHarness.waitFor(floor::isFinishing, 8000));
    }
}
