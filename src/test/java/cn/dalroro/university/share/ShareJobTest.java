/*
 * Opens a post's share panel as the detail screen does and checks that "copy link" puts the
 * backend's short url on the clipboard. sharePanel signs a reader in, fetches post 2001's detail
 * from the backend and builds the dialog through the router's share provider. ShareRulesTest
 * reuses sharePanel. The test then finds the copy item by its text and clicks it.
 */
package cn.dalroro.university.share;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.evmeto.api.share.IModuleShareProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.tribe.module.details.provider.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.dalroro.university.publish.PublishJobTest;
import cn.dalroro.university.testing.BackendHttp;
import cn.dalroro.university.testing.AppSession;
import cn.dalroro.university.testing.AppHarness;
import com.evmeto.tribe.module.details.api.DetailInfoBean;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The share panel of a post (as ImageDetailActivity opens it); copy link copies the backend's short url. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @BeforeClass
    public static void backend() {
        // This starts the backend before the Application, because the app reads the backend's
        // address when it starts.
        AppHarness.backend();
    }

    /** A signed-in reader's share panel of post 2001, opened as ImageDetailActivity opens it. */
    static Dialog sharePanel(FragmentActivity screen) {
        AppSession.signIn(screen, "13800001001");
        // The detail envelope's "data" is taken as a JSON string and parsed a second time into the
        // bean the share provider expects.
        String detail = JSON.parseObject(BackendHttp.get("/v1/detail/index?contentId=2001")).getString("data");
        DetailInfoBean bean = JSON.parseObject(detail, DetailInfoBean.class);
        Dialog dialog = DYRouter.getInstance().navigation(IModuleShareProvider.class)
                .createShareDialog(screen, Util.Companion.buildShareParams(bean), JSON.toJSONString(bean), true, screen.getWindow().getDecorView());
        assertNotNull(dialog);
        // Gives the dialog 200 ms of main-looper turns to lay out its items before anyone reads or
        // clicks them.
        AppHarness.settle(200);
        return dialog;
    }

    @Test
    public void sharePanelCopiesShortLink() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialog dialog = sharePanel(screen);
        List<String> texts = AppHarness.visibleTexts(dialog.getWindow().getDecorView());
        System.out.println("panel: " + texts);
        // The text "复制链接" means "copy link"; the test finds the copy item by this visible text.
        assertTrue(texts.contains("复制链接"));
        View copy = PublishJobTest.findText(dialog.getWindow().getDecorView(), "复制链接");
        View item = copy;
        // The label itself may have no click listener. The loop climbs to the nearest ancestor
        // that has one, and stops at the root if none does.
        while (!item.hasOnClickListeners() && item.getParent() instanceof View) {
            item = (View) item.getParent();
        }
        item.performClick();
        ClipboardManager cm = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy happens asynchronously, after the short url is fetched, so the test waits for a
        // clip to appear.
        assertTrue(AppHarness.waitFor(() -> cm.getPrimaryClip() != null, 5000));
        String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
        System.out.println("copied " + copied);
        // The copied text must be a short link on the backend's "/s/" path that still contains the
        // post's contentId.
        assertTrue(copied, copied.startsWith(AppHarness.backend().url() + "/s/") && copied.contains("contentId=2001"));
    }
}
