package cn.dalroro.university.comment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evmeto.comment.model.CommentItemBean;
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

import static org.junit.Assert.assertTrue;

/** J25: the comment list of a post, as the detail page gets it from ICommentProvider. */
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
        Q6App.start();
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
}
