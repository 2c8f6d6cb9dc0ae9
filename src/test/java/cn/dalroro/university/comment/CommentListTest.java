package cn.dalroro.university.comment;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.comment.R;
import com.evmeto.comment.model.CommentItemBean;
import com.evmeto.comment.views.CommentFloorActivity;
import com.evmeto.comment.views.fragment.CommentDetailFragment;
import com.evmeto.commentbridge.router.ICommentProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The comment list of a post, as the detail page gets it from ICommentProvider. */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    static Fragment show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void commentFragmentShowsTheCommentsOfThePost() {
        SeedUserClient.start();
        ICommentProvider provider = DYRouter.getInstance().navigation(ICommentProvider.class);
        Fragment fragment = show(provider.createFragment("2001", false));
        boolean shown = AppHarness.waitFor(() -> fragment.getView() != null
                && AppHarness.visibleTexts(fragment.getView()).contains("第二张太好看了，可以当壁纸吗？"), 8000);
        List<String> texts = AppHarness.visibleTexts(fragment.getView());
        System.out.println(texts);
        assertTrue(texts.toString(), shown);
        // the first comment with its reply preview; the second is in the list below it
        assertTrue(texts.toString(), texts.contains("取景框里的夏天：可以呀，原图私信发你。"));
        assertTrue(((CommentDetailFragment) fragment).items.stream().anyMatch(o -> o instanceof CommentItemBean
                && "我就在湖边，可惜没带手机。".equals(((CommentItemBean) o).content)));
    }

    /** A finger on what a comment row shows reaches its control: "全部N条回复 >", the reply mark, a like count, the sort word. */
    @Test
    public void touchesReachWhatTheRowShows() {
        SeedUserClient.start();
        SeedUserClient.signIn("13900019042");
        // more replies to comment 3005 than its row previews, and more than 20 comments on its post (the sort bar shows)
        for (int i = 1; i <= 4; i++) {
            SeedUserClient.send("/v1/comment/addReply", "contentId", "2004", "replyToId", "3005", "content", "回复" + i);
        }
        for (int i = 1; i <= 20; i++) {
            SeedUserClient.send("/v1/comment/addComment", "contentId", "2004", "content", "第" + i + "条");
        }
        CommentDetailFragment fragment = (CommentDetailFragment) show(
                DYRouter.getInstance().navigation(ICommentProvider.class).createFragment("2004", false));
        AppHarness.touch(fragment.getView(), "全部4条回复 >");
        assertTrue(AppHarness.startNext() instanceof CommentFloorActivity);

        // the row is taller than the screen: scroll it up a little to its reply mark
        RecyclerView list = fragment.getView().findViewById(R.id.ls_dynamic);
        list.scrollBy(0, 200);
        AppHarness.settle(500);
        AppHarness.touch(((ViewGroup) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.zt_comment)).getChildAt(0));
        Activity publisher = AppHarness.startNext();
        assertEquals("回复图书馆三楼靠窗:", ((EditText) publisher.findViewById(R.id.post_answer_et_content)).getHint().toString());

        // the reader likes the second comment, then sorts by heat: it comes first
        list.scrollToPosition(2);
        AppHarness.settle(500);
        TextView likes = list.getLayoutManager().findViewByPosition(2).findViewById(R.id.tv_dynamic_comment_zan_num);
        AppHarness.touch(likes);
        assertTrue(AppHarness.waitFor(() -> "1".equals(likes.getText().toString()), 5000));
        list.scrollToPosition(0);
        AppHarness.touch(fragment.getView(), "热度");
        assertTrue(AppHarness.waitFor(() -> fragment.items.stream().filter(o -> o instanceof CommentItemBean)
                .findFirst().map(o -> "第1条".equals(((CommentItemBean) o).content)).orElse(false), 8000));
    }
}
