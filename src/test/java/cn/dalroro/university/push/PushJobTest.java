/*
 * Signs a user in, hands a client id to GetuiMessageHandleService the way the Getui SDK does, then
 * triggers the push provider's permission request through DYRouter. The test then waits for the id
 * to be stored under key_getui_token and for the school tag to be set, and finally checks the
 * alias. Both waits poll for up to 5000 ms, because registration finishes after these calls
 * return.
 */
package cn.dalroro.university.push;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.push.platform.getui.GetuiMessageHandleService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalroro.university.testing.AppSession;
import cn.dalroro.university.push.provider.IPushProvider;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertTrue;

/** Push registration - Getui client id uploaded to the backend, alias and server tags set. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void clientIdUploadedAndTagsAndAliasSet() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppSession.signIn(home, "13800001003");
        // This PushManager exposes getCalls, getTags and getAliases, which the test reads to see
        // what the app registered.
        com.igexin.sdk.PushManager getui = com.igexin.sdk.PushManager.getInstance();
        System.out.println("getui calls " + getui.getCalls());
        // The Getui SDK hands the client id to the registered intent service.
        Robolectric.buildService(GetuiMessageHandleService.class).create().get().onReceiveClientId(AppHarness.app(), "cid-q7");
        // LaunchInit asks for it when home resumes.
        DYRouter.getInstance().navigation(IPushProvider.class).requestPermission();
        // The stored token must equal the client id passed to onReceiveClientId above.
        assertTrue(AppHarness.waitFor(() -> "cid-q7".equals(DYKV.getDefault().getString("key_getui_token")), 5000));
        assertTrue(AppHarness.waitFor(() -> getui.getTags().contains("school_101"), 5000));
        System.out.println("getui calls " + getui.getCalls() + " tags " + getui.getTags() + " aliases " + getui.getAliases());
        // The alias is checked only after the tag has appeared, which gives alias registration the
        // same time to run.
        assertTrue(getui.getAliases().contains("1003"));
    }
}
