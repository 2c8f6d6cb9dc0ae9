/*
 * Exercises usercenter screens against the backend: the feedback and report forms are built
 * directly with Robolectric and driven through their radio buttons, text boxes and buttons, while
 * edit-profile and history are reached through DYRouter providers. Outcomes are checked by reading
 * the backend back over HTTP with UcSupport.get, e.g. /_stub/records?kind=feedback for a submitted
 * form. Each test signs in as it needs after UcSupport.start(), and @After logs out locally so the
 * next test starts signed out.
 */
package cn.dalroro.university.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dranorex.api.usercenter.IEditMaterialProvider;
import com.dranorex.api.usercenter.IHistoryProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.tribe.module.usercenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.university.module.usercenter.authority.feedback.FeedbackActivity;
import cn.dalroro.university.module.usercenter.authority.report.ReportActivity;
import cn.dalroro.university.testing.AppHarness;
import cn.dalroro.usercenter.edit.material.EditMaterialActivity;
import cn.dalroro.usercenter.edit.material.EditMaterialNicknameActivity;
import cn.dalroro.usercenter.history.HistoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback and report forms (unreached, opened directly), edit profile and history (their providers, which nothing calls). */
@RunWith(RobolectricTestRunner.class)
public class FormsProfileTest {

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
        UcSupport.logoutLocal();
    }

    /** The report form for the given author, detail, type and target id (nothing in the tree opens it). */
    private static Activity reportForm(String author, String detail, int type, String id) {
        // All four extras are set; reportFormSubmits shows the author extra among the screen's
        // texts.
        Intent intent = new Intent(AppHarness.app(), ReportActivity.class).putExtra(ReportActivity.KEY_AUTHOR, author)
                .putExtra(ReportActivity.KEY_DETAIL, detail).putExtra(ReportActivity.KEY_TYPE, type).putExtra(ReportActivity.KEY_REPORT_ID, id);
        // setup() runs the activity through create, start and resume, so its views can be clicked
        // at once.
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    @Test
    public void feedbackFormSubmits() {
        UcSupport.login(UcSupport.PHONE);
        Activity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The nanoTime suffix makes the text unique, so the records check cannot match a
        // submission left by an earlier run against the same backend.
        String text = "发帖页面偶尔卡住 " + System.nanoTime();
        ((RadioButton) form.findViewById(R.id.feedback_radio_button_1)).setChecked(true);
        ((EditText) form.findViewById(R.id.feedback_edit_text)).setText(text);
        form.findViewById(R.id.feedback_submit).performClick();
        // Finishing is the form's sign of a sent submit; it is polled because the request
        // completes asynchronously.
        assertTrue(AppHarness.waitFor(form::isFinishing, 5000));
        assertTrue(UcSupport.get("/_stub/records?kind=feedback").contains(text));
    }

    @Test
    public void reportFormSubmits() {
        UcSupport.login(UcSupport.PHONE);
        Activity form = reportForm("取景框里的夏天", "用户主页", 1, "1002");
        assertTrue(AppHarness.screenTexts(form).toString(), AppHarness.screenTexts(form).contains("取景框里的夏天"));
        ((RadioButton) form.findViewById(R.id.report_radio_button_2)).setChecked(true);
        form.findViewById(R.id.report_report_button).performClick();
        assertTrue(AppHarness.waitFor(form::isFinishing, 5000));
        // The record list is polled for up to 3 s until it holds target id 1002.
        assertTrue(UcSupport.get("/_stub/records?kind=report"), AppHarness.waitFor(() -> UcSupport.get("/_stub/records?kind=report").contains("1002"), 3000));
    }

    @Test
    public void editNickname() {
        // Uses its own account, whose homepage is read back at uid=1006 below.
        UcSupport.login("13800001006");
        Bundle profile = new Bundle();
        profile.putString(IEditMaterialProvider.NICKNAME_KEY, "早八不迟到");
        profile.putString(IEditMaterialProvider.MAJOR_KEY, "机械工程");
        // The provider only asks for the screen; startNext then yields the started
        // EditMaterialActivity.
        DYRouter.getInstance().navigation(IEditMaterialProvider.class).openEditMaterial(UcSupport.anyActivity(), profile);
        Activity edit = AppHarness.startNext();
        assertTrue(String.valueOf(edit), edit instanceof EditMaterialActivity);
        assertTrue(AppHarness.waitFor(() -> AppHarness.screenTexts(edit).contains("早八不迟到"), 5000));
        edit.findViewById(R.id.edit_material_nickname_layout).performClick();
        Activity nickname = AppHarness.startNext();
        assertTrue(String.valueOf(nickname), nickname instanceof EditMaterialNicknameActivity);
        // The nickname box is filled in after the screen opens (see the next test), so waiting
        // first keeps that fill from overwriting the typed text.
        AppHarness.settle(1000);
        ((EditText) nickname.findViewById(R.id.edit_material_major_edit_text)).setText("早八也准时");
        nickname.findViewById(R.id.edit_material_major_confirm).performClick();
        // Success is read from the backend homepage for uid 1006, not from the screen.
        assertTrue(AppHarness.waitFor(() -> UcSupport.get("/v1/my/homepage/index?uid=1006").contains("早八也准时"), 5000));
    }

    /** With no nickname review under way, the nickname screen opens with the current nickname in its box. */
    @Test
    public void nicknameScreenShowsTheCurrentNickname() {
        UcSupport.login("13800001005");
        Bundle profile = new Bundle();
        profile.putString(IEditMaterialProvider.NICKNAME_KEY, "梧桐叶落");
        profile.putString(IEditMaterialProvider.MAJOR_KEY, "机械工程");
        DYRouter.getInstance().navigation(IEditMaterialProvider.class).openEditMaterial(UcSupport.anyActivity(), profile);
        Activity edit = AppHarness.startNext();
        assertTrue(AppHarness.waitFor(() -> AppHarness.screenTexts(edit).contains("梧桐叶落"), 5000));
        edit.findViewById(R.id.edit_material_nickname_layout).performClick();
        Activity nickname = AppHarness.startNext();
        EditText box = nickname.findViewById(R.id.edit_material_major_edit_text);
        // The box gets the nickname after the screen opens, so it is polled for up to 5 s.
        assertTrue(box.getText().toString(), AppHarness.waitFor(() -> "梧桐叶落".equals(box.getText().toString()), 5000));
    }

    @Test
    public void browsingHistoryListAndClear() {
        // Requests content 2008 as this user before signing in, so the history has an entry for
        // the list to show.
        UcSupport.asUser("13800001003", "/v1/detail/index", "contentId", "2008");
        UcSupport.login("13800001003");
        DYRouter.getInstance().navigation(IHistoryProvider.class).openHistory(UcSupport.anyActivity());
        Activity history = AppHarness.startNext();
        assertTrue(String.valueOf(history), history instanceof HistoryActivity);
        assertTrue(AppHarness.screenTexts(history).toString(),
                AppHarness.waitFor(() -> AppHarness.screenTexts(history).contains("摄影社秋季外拍招募"), 5000));
        // 清空 -> 确认: the backend history is cleared and the list empties.
        UcSupport.clickText(history.getWindow().getDecorView(), "清空");
        UcSupport.clickText(null, "确认");
        // The token lets the test query this user's stream; an empty data array shows the clear
        // reached the backend.
        String token = com.evmeto.sdk.user.UserInfoManager.getInstance().getAccessToken();
        assertTrue(AppHarness.waitFor(() -> UcSupport.get("/v1/personcenter/queryStream?token=" + token).contains("\"data\":[]"), 5000));
        assertTrue(AppHarness.waitFor(() -> !AppHarness.screenTexts(history).contains("摄影社秋季外拍招募"), 3000));
    }

    @Test
    public void formsRefuseIncompleteInput() {
        UcSupport.login(UcSupport.PHONE);
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View submit = feedback.findViewById(R.id.feedback_submit);
        ((EditText) feedback.findViewById(R.id.feedback_edit_text)).setText("卡顿卡顿卡顿");
        // With text but no type chosen, submit stays disabled.
        assertFalse("no type chosen", submit.isEnabled());
        ((RadioButton) feedback.findViewById(R.id.feedback_radio_button_4)).setChecked(true);
        ((EditText) feedback.findViewById(R.id.feedback_edit_text)).setText("卡顿");
        // "卡顿" is 2 characters, so submit stays disabled even with a type chosen.
        assertFalse("under 5 characters", submit.isEnabled());
        ((EditText) feedback.findViewById(R.id.feedback_edit_text)).setText("  ab ");
        // "  ab " counts 5 characters with its spaces, so the length check runs on the untrimmed
        // text.
        assertTrue(submit.isEnabled());

        // The report form is clicked with no reason chosen; it must stay open and leave the
        // records exactly as in this snapshot.
        String before = UcSupport.get("/_stub/records?kind=report");
        Activity report = reportForm("图书馆三楼靠窗", "帖子", 1, "2002");
        report.findViewById(R.id.report_report_button).performClick();
        AppHarness.settle(500);
        assertFalse(report.isFinishing());
        assertEquals(before, UcSupport.get("/_stub/records?kind=report"));
    }

    @Test
    public void historyAsksForLoginWhenSignedOut() {
        DYRouter.getInstance().navigation(IHistoryProvider.class).openHistory(UcSupport.anyActivity());
        Activity next = AppHarness.startNext();
        // Signed out, the history provider starts FlutterLoginActivity instead of HistoryActivity.
        assertTrue(String.valueOf(next), next instanceof com.evmeto.tribe.module.usercenter.activity.FlutterLoginActivity);
    }
}
