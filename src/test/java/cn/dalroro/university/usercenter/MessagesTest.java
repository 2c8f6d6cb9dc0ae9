/*
 * Tests the message screens reached through router providers. Three tests first have a user act on
 * the backend through UcSupport.asUser (a comment, a like or a report), then sign in as user 1001,
 * open the screen and poll up to 8 s for the text that action should produce. The screen texts are
 * printed and used as the failure message. The last test builds the messages tab signed out and
 * checks that it leads to the login page.
 */
package cn.dalroro.university.usercenter;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranorex.api.usercenter.ILikeReceivedProvider;
import com.dranorex.api.usercenter.IMessageProvider;
import com.dranorex.api.usercenter.ISystemMessageProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.tribe.module.usercenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.university.like.received.LikeReceivedActivity;
import cn.dalroro.university.system.message.SystemMessageActivity;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Messages tab (comments, badges), likes received, system messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Calls AppHarness.backend once before the tests that post to it.
     */
    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void start() {
        UcSupport.start();
    }

    @After
    public void out() {
        // Signs out and waits for the backend, so signedOutTabAsksForLogin finds no session.
        UcSupport.logoutLocal();
    }

    @Test
    public void messagesTabShowsCommentsAndLikeBadge() {
        // System.nanoTime makes the comment text unique, so a comment left by an earlier run
        // cannot satisfy the wait.
        String text = "评论消息测试 " + System.nanoTime();
        // User 13800001002 comments on content 2003 and user 13800001004 likes content 2012
        // (status 1). The tab must then show the comment, the commenter's nickname and a like
        // badge of "1".
        UcSupport.asUser("13800001002", "/v1/comment/addComment", "contentId", "2003", "content", text);
        UcSupport.asUser("13800001004", "/v1/content/upDown", "contentId", "2012", "status", "1");
        UcSupport.login(UcSupport.PHONE);
        Fragment tab = DYRouter.getInstance().navigation(IMessageProvider.class).getMessageFragment();
        // HomepageTest.host attaches the fragment to an activity so its views can be searched.
        FragmentActivity host = HomepageTest.host(tab);
        // waitFor returns whether the text appeared in time, and that result is asserted, so a
        // timeout fails with the screen's texts.
        boolean shown = AppHarness.waitFor(() -> AppHarness.screenTexts(host).contains(text), 8000);
        System.out.println("messages: " + AppHarness.screenTexts(host));
        assertTrue(AppHarness.screenTexts(host).toString(), shown);
        assertTrue(AppHarness.screenTexts(host).contains("取景框里的夏天"));
        TextView likeBadge = host.findViewById(R.id.message_center_like_count);
        // The badge may become visible after the list loads: waits up to 3 s for VISIBLE before
        // reading it.
        AppHarness.waitFor(() -> likeBadge.getVisibility() == android.view.View.VISIBLE, 3000);
        assertEquals("1", likeBadge.getText().toString());
    }

    @Test
    public void likesReceivedList() {
        // User 13800001005 likes content 2006; the likes-received list must then show that
        // content's text.
        UcSupport.asUser("13800001005", "/v1/content/upDown", "contentId", "2006", "status", "1");
        UcSupport.login(UcSupport.PHONE);
        // anyActivity supplies a bare FragmentActivity to start the page from.
        DYRouter.getInstance().navigation(ILikeReceivedProvider.class).openLikeReceived(UcSupport.anyActivity());
        Activity page = AppHarness.startNext();
        assertTrue(String.valueOf(page), page instanceof LikeReceivedActivity);
        boolean shown = AppHarness.waitFor(() -> AppHarness.screenTexts(page).contains("梧桐叶落"), 8000);
        System.out.println("likes: " + AppHarness.screenTexts(page));
        assertTrue(AppHarness.screenTexts(page).toString(), shown);
    }

    @Test
    public void systemMessages() {
        // The signed-in user files a report (type 1, targetType 1) on target 1002; the system
        // messages page must then show the acknowledgement text.
        UcSupport.asUser(UcSupport.PHONE, "/v1/report/submit", "type", "1", "targetType", "1", "targetId", "1002");
        UcSupport.login(UcSupport.PHONE);
        DYRouter.getInstance().navigation(ISystemMessageProvider.class).openSystemMessage(UcSupport.anyActivity());
        Activity page = AppHarness.startNext();
        assertTrue(String.valueOf(page), page instanceof SystemMessageActivity);
        boolean shown = AppHarness.waitFor(() -> AppHarness.screenTexts(page).contains("你的举报已受理，我们会尽快处理。"), 8000);
        System.out.println("system: " + AppHarness.screenTexts(page));
        assertTrue(AppHarness.screenTexts(page).toString(), shown);
    }

    @Test
    public void signedOutTabAsksForLogin() {
        // The fragment is created directly and nobody is signed in, so it must show the login
        // prompt.
        Fragment tab = cn.dalroro.university.message.center.MessageCenterFragment.newInstance();
        FragmentActivity host = HomepageTest.host(tab);
        // Lets the fragment finish its first layout before its texts are read.
        AppHarness.settle(300);
        assertTrue(AppHarness.screenTexts(host).toString(), AppHarness.screenTexts(host).contains("登录后查看消息"));
        AppHarness.settle(450);   // past the double-tap guard
        host.findViewById(R.id.message_center_login_tip).performClick();
        Activity login = AppHarness.startNext();
        // Clicking the login tip must start FlutterLoginActivity.
        assertTrue(String.valueOf(login), login instanceof com.evmeto.tribe.module.usercenter.activity.FlutterLoginActivity);
    }
}
