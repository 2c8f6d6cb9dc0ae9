/*
 * Robolectric tests that drive the comment screens the way a reader would. They cover writing a
 * comment, replying from a post's comment list, keeping a reply draft, deleting by long press,
 * refusing blank text, and reading image placeholders back from the comment box. The comment
 * provider comes from the router and opens the publisher as a separate activity, which the tests
 * fill in and submit. Most tests first start the app and sign in a seeded user. They then check
 * the result in the list fragment's views, in its item beans, or in the backend's own answer. The
 * backend is set up once for the class, and the static fast-click time in UIUtils is shared across
 * tests.
 */
package cn.dalroro.university.comment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmeto.comment.R;
import com.evmeto.comment.model.CommentItemBean;
import com.evmeto.comment.utils.UIUtils;
import com.evmeto.comment.views.CommentPublisherActivity;
import com.evmeto.comment.views.fragment.CommentDetailFragment;
import com.evmeto.comment.widget.spannable.widget.SpannableEditText;
import com.evmeto.commentbridge.router.ICommentProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.tribe.module.details.view.activity.ImageDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import cn.dalroro.university.lib.launch.home.HomeActivity;
import cn.dalroro.university.testing.BackendHttp;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a comment from a post's detail page (ICommentProvider.openPublisherDialog). */
@RunWith(RobolectricTestRunner.class)
public class CommentPublishTest {

    /**
     * Runs once before any test of the class, so every test here talks to the backend that
     * AppHarness.backend sets up.
     */
    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /**
     * Opens the publisher for one post and checks that an activity of the publisher class was
     * started. The caller gets that activity back to type into and submit.
     */
    private static Activity openPublisher(Activity host, String contentId, String ownerUid) {
        ICommentProvider provider = DYRouter.getInstance().navigation(ICommentProvider.class);
        // The extra JSON carries only the content id: for "2002" it is {"contentId":"2002"}. The
        // empty string and the null are passed through as they stand.
        provider.openPublisherDialog(host, contentId, ownerUid, "", "{\"contentId\":\"" + contentId + "\"}", null);
        // openPublisherDialog starts an activity, so the publisher is taken from the next started
        // activity rather than from a dialog on the host.
        Activity publisher = AppHarness.startNext();
        assertTrue(publisher instanceof CommentPublisherActivity);
        return publisher;
    }

    /**
     * Waits for a seeded comment of post 2002 first, so the list is known to be loaded. The later
     * wait can then only be satisfied by the new comment.
     */
    @Test
    public void newCommentShowsInTheListOfThePost() {
        SeedUserClient.start();
        SeedUserClient.signIn("13800001003");
        ICommentProvider provider = DYRouter.getInstance().navigation(ICommentProvider.class);
        // CommentListTest.show hosts the fragment, and its activity later serves as the
        // publisher's host.
        Fragment list = CommentListTest.show(provider.createFragment("2002", false));
        assertTrue(AppHarness.waitFor(() -> list.getView() != null
                && AppHarness.visibleTexts(list.getView()).contains("终于不用十点就被赶出来了！"), 8000));

        Activity publisher = openPublisher(list.getActivity(), "2002", "1003");
        ((EditText) publisher.findViewById(R.id.post_answer_et_content)).setText("期末周的福音，感谢图书馆");
        publisher.findViewById(R.id.post_answer_tv_submit).performClick();
        // The publisher finishes only when it has taken the text and closed itself. A refusal
        // would leave it open, as the blank-text test checks.
        assertTrue(publisher.isFinishing());

        boolean shown = AppHarness.waitFor(() -> AppHarness.visibleTexts(list.getView()).contains("期末周的福音，感谢图书馆"), 8000);
        // The visible texts are the failure message, so a miss shows what the list actually held.
        assertTrue(AppHarness.visibleTexts(list.getView()).toString(), shown);
    }

    /** A post opened from home, its comment list scrolled to. */
    private static CommentDetailFragment commentsOf(HomeActivity home, String title) {
        // Opens the post by tapping its title on the home screen. The detail page is the activity
        // that tap starts.
        AppHarness.tap(home.getWindow().getDecorView(), title);
        ImageDetailActivity page = (ImageDetailActivity) AppHarness.startNext();
        // detailContainView being set is the sign that the page has bound the post.
        assertTrue(AppHarness.waitFor(() -> page.detailContainView != null, 8000));
        // Scrolls to the end of the page, where the comment list sits.
        AppHarness.scrollToEnd(page.recyclerView);
        // Takes the first CommentDetailFragment among the page's fragments.
        CommentDetailFragment list = (CommentDetailFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommentDetailFragment).findFirst().get();
        // The wait needs more than one entry in items, not just a created view.
        assertTrue(AppHarness.waitFor(() -> list.getView() != null && list.items.size() > 1, 8000));
        return list;
    }

    /**
     * Keeps only CommentItemBean entries whose content equals the given text exactly, then
     * flattens their replies into their content strings. No match gives an empty list. Two
     * comments with the same text both contribute their replies.
     */
    private static List<String> repliesOf(CommentDetailFragment list, String comment) {
        return list.items.stream().filter(o -> o instanceof CommentItemBean && comment.equals(((CommentItemBean) o).content))
                .flatMap(o -> ((CommentItemBean) o).replyList.stream()).map(r -> r.content).collect(Collectors.toList());
    }

    /** From home: a reply written on a comment of a post's list shows under that comment at once and when the post is opened again; deleting it from the list works. */
    @Test
    public void replyWrittenFromTheListShowsUnderItsComment() {
        SeedUserClient.start();
        SeedUserClient.signIn("13900019031");
        HomeActivity home = AppHarness.home();
        CommentDetailFragment list = commentsOf(home, "今天傍晚的湖边晚霞");
        // Tapping a comment's text opens a publisher that answers that comment.
        AppHarness.tap(list.getView(), "第二张太好看了，可以当壁纸吗？");
        Activity publisher = AppHarness.startNext();
        ((EditText) publisher.findViewById(R.id.post_answer_et_content)).setText("下次一起去湖边拍");
        publisher.findViewById(R.id.post_answer_tv_submit).performClick();
        // Checks the fragment's data first, then its views. The view check only needs a text
        // ending with the reply, because the row may put other text before it.
        assertTrue(AppHarness.waitFor(() -> repliesOf(list, "第二张太好看了，可以当壁纸吗？").contains("下次一起去湖边拍"), 8000));
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(list.getView()).stream().anyMatch(t -> t.endsWith("下次一起去湖边拍")), 3000));

        // Opens the post again from the same home screen, so the second list is freshly loaded.
        // The check right after needs no wait, because commentsOf already waited for items.
        CommentDetailFragment again = commentsOf(home, "今天傍晚的湖边晚霞");
        assertTrue(repliesOf(again, "第二张太好看了，可以当壁纸吗？").contains("下次一起去湖边拍"));

        // long-press the own reply: delete, confirm
        View reply = find(again.getView(), "下次一起去湖边拍");
        // Climbs from the text view to its nearest long-clickable ancestor, the row that owns the
        // long-press menu.
        while (!reply.isLongClickable()) {
            reply = (View) reply.getParent();
        }
        reply.performLongClick();
        // Each step reads the latest dialog: first the long-press menu, then the confirmation it
        // opens.
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm button text");
        // A deleted reply stays in replyList with a placeholder text instead of dropping out.
        assertTrue(AppHarness.waitFor(() -> repliesOf(again, "第二张太好看了，可以当壁纸吗？").contains("该评论已删除"), 8000));
    }

    /** A draft left in the reply box of one comment survives another box of the post closed empty. */
    @Test
    public void draftOfOneBoxOutlivesAnotherClosedEmpty() {
        SeedUserClient.start();
        SeedUserClient.signIn("13900019034");
        Fragment list = CommentListTest.show(DYRouter.getInstance().navigation(ICommentProvider.class).createFragment("2004", false));
        // The reply box for this comment is built by hand from the started intent, so the test can
        // end its lifecycle without submitting.
        AppHarness.tap(list.getView(), "还在吗？想要。");
        ActivityController<CommentPublisherActivity> reply = Robolectric.buildActivity(CommentPublisherActivity.class,
                shadowOf(AppHarness.app()).getNextStartedActivity()).setup();
        ((EditText) reply.get().findViewById(R.id.post_answer_et_content)).setText("还在，明天给你");
        // Destroying the box with text typed but not sent is what leaves the draft behind.
        reply.pause().stop().destroy();

        // A second box, for the post itself rather than the comment, is opened and destroyed with
        // nothing typed.
        DYRouter.getInstance().navigation(ICommentProvider.class).openPublisherDialog(list.getActivity(), "2004", "1006", "", "{\"contentId\":\"2004\"}", null);
        Robolectric.buildActivity(CommentPublisherActivity.class, shadowOf(AppHarness.app()).getNextStartedActivity()).setup().pause().stop().destroy();

        AppHarness.tap(list.getView(), "还在吗？想要。");
        // Reopening the reply box of the same comment must bring back the text typed before.
        assertEquals("还在，明天给你", ((EditText) AppHarness.startNext().findViewById(R.id.post_answer_et_content)).getText().toString());
    }

    /** The reader deletes their only comment on a post from its long-press menu: the list shows its empty state. */
    @Test
    public void deletingTheOnlyCommentShowsTheEmptyState() {
        SeedUserClient.start();
        SeedUserClient.signIn("13900019033");
        // Adds the comment through the signed-in user's token, so the reader owns it and the
        // long-press menu offers deletion.
        SeedUserClient.send("/v1/comment/addComment", "contentId", "2006", "content", "是我的伞，谢谢");
        Fragment list = CommentListTest.show(DYRouter.getInstance().navigation(ICommentProvider.class).createFragment("2006", false));
        assertTrue(AppHarness.waitFor(() -> list.getView() != null && find(list.getView(), "是我的伞，谢谢") != null, 8000));
        View comment = find(list.getView(), "是我的伞，谢谢");
        while (!comment.isLongClickable()) {
            comment = (View) comment.getParent();
        }
        comment.performLongClick();
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm button text");
        // With the only comment gone, the list must show its empty-state text.
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(list.getView()).contains("快快快，马上抢沙发~"), 8000));
    }

    /** "回复" picked from a reply's long-press menu in the list answers that reply, not its comment. */
    @Test
    public void answerFromAReplysMenuQuotesThatReply() {
        SeedUserClient.start();
        SeedUserClient.signIn("13900019032");
        Fragment list = CommentListTest.show(DYRouter.getInstance().navigation(ICommentProvider.class).createFragment("2003", false));
        assertTrue(AppHarness.waitFor(() -> list.getView() != null && find(list.getView(), "下次试试清汤的。") != null, 8000));
        View reply = find(list.getView(), "下次试试清汤的。");
        while (!reply.isLongClickable()) {
            reply = (View) reply.getParent();
        }
        reply.performLongClick();
        // Picks the reply item from the reply's own long-press menu rather than tapping the
        // comment.
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "回复");
        Activity publisher = AppHarness.startNext();
        ((EditText) publisher.findViewById(R.id.post_answer_et_content)).setText("那就清汤的");
        publisher.findViewById(R.id.post_answer_tv_submit).performClick();
        // Polls the backend's reply list of comment 3004 until the new text appears.
        assertTrue(AppHarness.waitFor(() -> BackendHttp.get("/v1/comment/getReplyList?commentId=3004").contains("那就清汤的"), 8000));
        String answer = BackendHttp.get("/v1/comment/getReplyList?commentId=3004");
        // Cuts the answer from the new reply's text onward, so the match below can only hit the
        // new reply's data or what follows it.
        answer = answer.substring(answer.indexOf("那就清汤的"));
        // The match is on raw JSON text, so key order and the absence of spaces both matter.
        assertTrue(answer, answer.contains("\"replyReplyInfo\":{\"replyToId\":\"3004\",\"commentId\":\"3102\""));
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text ends with the
     * given string, or null. Visibility is not checked, so hidden views can match.
     */
    private static View find(View v, String end) {
        if (v instanceof TextView && ((TextView) v).getText().toString().endsWith(end)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), end);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void emptyTextIsRefusedAndNothingIsSent() {
        SeedUserClient.start();
        SeedUserClient.signIn("13800001003");
        // An empty fragment is shown only to get a host activity. No list is needed for this test.
        Activity host = CommentListTest.show(new Fragment()).getActivity();
        Activity publisher = openPublisher(host, "2002", "1003");
        ((EditText) publisher.findViewById(R.id.post_answer_et_content)).setText(" \n ");
        // the fast-click guard (UIUtils.lastClickTime, static) still holds the other test's submit while
        // Robolectric restarted the clock: start it as a fresh process, no click within the last second
        UIUtils.lastClickTime = 0L;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        publisher.findViewById(R.id.post_answer_tv_submit).performClick();
        // Checked right after the click and again once the toast is up, so the refusal does not
        // close the screen later either.
        assertFalse(publisher.isFinishing());
        // the refusal is a toast; the screen stays open with nothing sent
        assertTrue(AppHarness.waitFor(() -> ShadowToast.getLatestToast() != null, 2000));
        assertFalse(publisher.isFinishing());
    }

    /** The comment box gives back each image placeholder's own url, after one is deleted and on each read. */
    @Test
    public void placeholdersKeepTheirOwnValues() {
        // Needs no backend or sign-in: the box is built on a bare activity.
        SpannableEditText box = new SpannableEditText(Robolectric.buildActivity(Activity.class).setup().get());
        String first = "[img src=\"1\" url=\"https://img.test/a.png\"]图[/img]";
        String second = "[img src=\"2\" url=\"https://img.test/b.png\"]图[/img]";
        box.setContent(first + "和" + second);
        assertEquals(first + "和" + second, box.getContent());
        // the user deletes the first image and the word after it
        box.getText().delete(0, box.getText().toString().indexOf("和") + 1);
        assertEquals(second, box.getContent());
        // The same call is repeated, so the second read must give exactly what the first did.
        assertEquals(second, box.getContent());
    }
}
