package cn.dalroro.university.lib.launch;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dranorex.AppInitManager;
import com.dranorex.api.home.IModuleHomeApi;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.net.DYHostAPI;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.dalroro.university.R;
import cn.dalroro.university.lib.launch.guide.GuidePageActivity;
import cn.dalroro.university.lib.launch.home.HomeActivity;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Process start and init stages, launch screen, external link. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void coldStart() {
        // Robolectric keeps statics between tests; a cold start has no home screen yet.
        HomeActivity.launched = false;
    }

    /** Once the launch passes the permission step, the staged init has run for the main process. */
    @Test
    public void launchRunsInitStages() {
        DYKV.getDefault().putBoolean(TribeLauncherActivity.PERMISSION_DIALOG_SHOWED_KEY, true);
        LaunchSteps.build(TribeLauncherActivity.class, new Intent());
        AppInitManager manager = AppInitManager.getInstance();
        assertTrue(manager.firstStageStarted.get());
        assertTrue(manager.thirdStageStarted.get());
        // NetSDKAppInit pointed the network SDK at the backend stand-in.
        assertTrue(DYHostAPI.apiHost, DYHostAPI.apiHost.startsWith(AppHarness.backend().url()));
        // the router serves providers
        assertNotNull(DYRouter.getInstance().navigation(IModuleHomeApi.class));
        // LaunchInit built the bottom items (campus, messages, mine, publish) and the guide pages
        assertEquals(4, LaunchConfig.instance.getHomeItemList().size());
        assertEquals(3, LaunchConfig.instance.getGuideList().size());
    }

    /** First start asks for storage, allow -> system request, its answer -> guide after 1 s, guide flag stored. */
    @Test
    public void firstStartAllowGoesToGuide() {
        TribeLauncherActivity launcher = LaunchSteps.build(TribeLauncherActivity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LaunchSteps.findText(dialog.getWindow().getDecorView(), launcher.getString(R.string.request_permissions_allow)).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(22, request.requestCode);
        shadowOf(AppHarness.app()).grantPermissions(request.requestedPermissions);
        launcher.onRequestPermissionsResult(22, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent next = LaunchSteps.awaitStarted(3000);
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, DYKV.getDefault().getInt(TribeLauncherActivity.GUIDE_SHOW_KEY));
        assertTrue(launcher.isFinishing());
    }

    /** Refusing storage still goes on (dialog flag stored). */
    @Test
    public void refuseStillContinues() {
        TribeLauncherActivity launcher = LaunchSteps.build(TribeLauncherActivity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        LaunchSteps.findText(dialog.getWindow().getDecorView(), launcher.getString(R.string.request_permissions_refuse)).performClick();
        assertTrue(DYKV.getDefault().getBoolean(TribeLauncherActivity.PERMISSION_DIALOG_SHOWED_KEY, false));
        assertNotNull(LaunchSteps.awaitStarted(3000));
    }

    /** The debug entry (MainActivity) on a first start without the launch permissions launches once they are granted in the system prompt. */
    @Test
    public void debugEntryLaunchesOncePromptIsGranted() {
        org.robolectric.android.controller.ActivityController<com.dranorex.MainActivity> entry =
                org.robolectric.Robolectric.buildActivity(com.dranorex.MainActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(entry.get()).getLastRequestedPermission();
        assertEquals(11, request.requestCode);
        assertFalse(entry.get().started);
        shadowOf(AppHarness.app()).grantPermissions(request.requestedPermissions);
        entry.pause().resume();
        assertTrue(entry.get().started);
    }

    /** A later start (prompt shown before, guide seen) asks nothing and goes home. */
    @Test
    public void laterStartGoesHome() {
        DYKV.getDefault().putBoolean(TribeLauncherActivity.PERMISSION_DIALOG_SHOWED_KEY, true);
        DYKV.getDefault().putInt(TribeLauncherActivity.GUIDE_SHOW_KEY, 1);
        LaunchSteps.build(TribeLauncherActivity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing());
        Intent next = LaunchSteps.awaitStarted(3000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** university://.../contentDetail?contentId= opens home, which opens the post's detail. */
    @Test
    public void externalLinkOpensPostDetail() {
        DYKV.getDefault().putBoolean(TribeLauncherActivity.PERMISSION_DIALOG_SHOWED_KEY, true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("university://open/contentDetail?contentId=2001&contentType=1"));
        TribeLauncherActivity launcher = LaunchSteps.build(TribeLauncherActivity.class, link);
        Intent home = LaunchSteps.nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(ExternalLaunchConstant.KEY_INTENT_FORM_EXTERNAL, false));
        assertTrue(launcher.isFinishing());

        LaunchSteps.build(HomeActivity.class, home);
        Intent detail = LaunchSteps.awaitStarted(2000);
        assertNotNull(detail);
        assertTrue(detail.getComponent().getClassName(), detail.getComponent().getClassName().contains("Detail"));
        assertTrue(String.valueOf(detail.getExtras()), String.valueOf(detail.getExtras()).contains("2001"));
    }

    /** The route "home" only brings the home screen up. */
    @Test
    public void externalHomeRouteOpensHome() {
        DYKV.getDefault().putBoolean(TribeLauncherActivity.PERMISSION_DIALOG_SHOWED_KEY, true);
        HomeActivity.launched = true;
        TribeLauncherActivity launcher = LaunchSteps.build(TribeLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("university://open/home")));
        Intent next = LaunchSteps.nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
