package cn.dalroro.university.p09;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.dyrouter.api.DYRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.dalroro.university.publish.PublishActivity;
import cn.dalroro.university.publish.provider.IPublishProvider;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J28: publish a post with the new mixed editor, from IPublishProvider.openPublish to the backend feed. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void publishTextPostAppearsInFeed() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Q7Session.signIn(home, "13800001001");
        Intent intent = new Intent();
        intent.putExtra("yidKey", "201");
        DYRouter.getInstance().navigation(IPublishProvider.class).openPublish(home, intent);
        Activity screen = AppHarness.startNext();
        assertTrue(screen instanceof PublishActivity);
        AppHarness.waitFor(() -> AppHarness.screenTexts(screen).contains("作品"), 5000);
        List<EditText> edits = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), edits);
        System.out.println("screen: " + AppHarness.screenTexts(screen) + " edits " + edits.size());
        edits.get(0).setText("q7 标题");
        edits.get(1).setText("q7 正文：湖边的晚霞");
        AppHarness.settle(300);
        TextView publish = findText(screen.getWindow().getDecorView(), "发布");
        assertNotNull(publish);
        publish.performClick();
        assertTrue(AppHarness.waitFor(() -> Q7Http.get("/v1/university/getMoreContent?yid=201&isForward=1").contains("湖边的晚霞"), 8000));
        assertTrue(screen.isFinishing());
    }

    static void collect(View v, List<EditText> out) {
        if (v instanceof EditText && v.getVisibility() == View.VISIBLE) {
            out.add((EditText) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
