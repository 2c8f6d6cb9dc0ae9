package cn.dalroro.university.comment;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.comment.R;
import com.evmeto.comment.views.CommentFloorActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: the floor page of one comment, opened as the comment list's "all replies" opens it. */
@RunWith(RobolectricTestRunner.class)
public class CommentFloorTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void floorShowsTheCommentAndItsReplies() {
        Q6App.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentFloorActivity.launch(host, "3001", "2001", "1002", "0", null);
        Activity floor = AppHarness.startNext();
        RecyclerView list = floor.findViewById(R.id.comment_load_more_rec);
        // the reply rows sit below the comment: scroll to the last one as a reader would
        boolean shown = AppHarness.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppHarness.screenTexts(floor).stream().anyMatch(t -> t.startsWith("可以呀，原图私信发你。"));
        }, 8000);
        assertTrue(AppHarness.screenTexts(floor).toString(), shown);
        assertTrue(AppHarness.screenTexts(floor).contains("第二张太好看了，可以当壁纸吗？"));
    }

    @Test
    public void goneCommentClosesThePage() {
        Q6App.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentFloorActivity.launch(host, "3999", "2001", "1002", "0", null);
        Activity floor = AppHarness.startNext();
        assertTrue(AppHarness.waitFor(floor::isFinishing, 8000));
    }
}
