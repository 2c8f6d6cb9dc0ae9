package cn.dalroro.university.group;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dranorex.api.group.IModuleGroup;
import com.dranorex.api.group.JoinGroupManger;
import com.dranorex.api.group.interfaces.Callback;
import com.dranorex.module.group.R;
import com.dranorex.module.group.view.activity.GroupActivity;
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
import static org.robolectric.Shadows.shadowOf;

/** J15 group page and J16 joining / quitting a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    private static int members(String gid) throws Exception {
        return Integer.parseInt(Campus.http("/v1/group/getInfoAndChat?gid=" + gid, null).getJSONObject("data").getString("num"));
    }

    /** J15 + J16: the page GroupActivity.start opens shows the group header; its join button joins. */
    @Test
    public void groupPageShowsHeaderAndJoinsTheGroup() throws Exception {
        Campus.launched();
        Campus.signIn("13800001004");
        int before = members("201");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GroupActivity.start(caller, "201");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        GroupActivity page = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.screenTexts(page).contains("+加入"), 8000));
        List<String> texts = AppHarness.screenTexts(page);
        System.out.println("group page: " + texts);
        assertTrue(texts.contains("临湖摄影社"));

        TextView join = (TextView) Campus.findText(page.findViewById(R.id.group_header_view), "+加入");
        join.performClick();
        assertTrue(AppHarness.waitFor(() -> "已加入".equals(join.getText().toString()), 8000));
        assertEquals(before + 1, members("201"));

        // quitting through the manager restores the count; quitting again is refused
        final String[] result = new String[2];
        JoinGroupManger.getInstance().changeJoinState("201", false, new JoinGroupManger.Callback() {
            @Override
            public void onFail(int code, String message) {
                result[1] = code + " " + message;
            }

            @Override
            public void onSuccess(String s) {
                result[0] = s;
            }
        });
        assertTrue(AppHarness.waitFor(() -> result[0] != null, 8000));
        assertEquals(before, members("201"));
        assertTrue(AppHarness.waitFor(() -> "+加入".equals(join.getText().toString()), 2000));
        JoinGroupManger.getInstance().changeJoinState("201", false, new JoinGroupManger.Callback() {
            @Override
            public void onFail(int code, String message) {
                result[1] = code + " " + message;
            }

            @Override
            public void onSuccess(String s) {
                result[0] = "again";
            }
        });
        assertTrue(AppHarness.waitFor(() -> result[1] != null, 8000));
        assertTrue(result[1], result[1].startsWith("1004"));
        assertEquals(before, members("201"));
    }

    @Test
    public void joinWhileSignedOutFailsWithoutARequest() throws Exception {
        Campus.launched();
        Campus.signedOut();
        int before = members("202");
        final String[] fail = new String[1];
        DYRouter.getInstance().navigation(IModuleGroup.class).joinGroup(AppHarness.app(), "202", new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                fail[0] = "success";
            }

            @Override
            public void onFail(int code, String msg) {
                fail[0] = code + "";
            }
        });
        assertEquals("10000", fail[0]);
        assertEquals(before, members("202"));
    }
}
