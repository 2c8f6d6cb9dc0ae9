package cn.dalroro.university.lib.launch.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.dranorex.api.group.IModuleGroup;
import com.dranorex.api.usercenter.viewmodel.BadgeStoreOwner;
import com.dranorex.api.usercenter.viewmodel.BadgeViewModel;
import com.dranorex.sdk.flutter.base.containers.DYFlutterActivity;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYKV;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import cn.dalroro.university.R;
import cn.dalroro.university.lib.launch.HomeItem;
import cn.dalroro.university.lib.launch.LaunchConfig;
import cn.dalroro.university.lib.launch.LaunchEventModel;
import cn.dalroro.university.lib.launch.LaunchStoreOwner;
import cn.dalroro.university.lib.launch.LaunchSteps;
import cn.dalroro.university.lib.launch.update.AppVersionManager;
import cn.dalroro.university.lib.launch.update.DownloadService;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home shell, privacy dialog, update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Before
    public void openHome() {
        LaunchSteps.passPermissionStep();
        AppVersionManager.getInstance().dialog = null;
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        home = controller.get();
        AppHarness.settle(300);
    }

    @After
    public void closeHome() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private static List<HomeItem> items() {
        return LaunchConfig.instance.getHomeItemList();
    }

    /** Campus / messages / mine tabs from the providers; a tab click switches the page. */
    @Test
    public void bottomTabsSwitchPages() {
        View root = home.getWindow().getDecorView();
        for (String tab : new String[]{"校园", "消息", "我的"}) {
            assertNotNull(tab, LaunchSteps.findText(root, tab));
        }
        ViewPager pager = home.findViewById(R.id.home_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        items().get(1).getView().performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, LaunchConfig.instance.getSelectedIndex());
        items().get(2).getView().performClick();
        assertEquals(2, pager.getCurrentItem());
        items().get(0).getView().performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    /** Recreated (rotation), home holds the restored home page only, not a second one over it. */
    @Test
    public void recreatedHomeHoldsOneHomePage() {
        controller.recreate();
        home = controller.get();
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
    }

    /** The publish button hands the campus university to IPublishProvider, which asks a guest to sign in. */
    @Test
    public void publishAsksGuestToSignIn() {
        IModuleGroup group = DYRouter.getInstance().navigation(IModuleGroup.class);
        Fragment campus = items().get(0).getFragment();
        assertTrue("campus university loaded", AppHarness.waitFor(() -> group.getUniversityInfo(campus) != null, 8000));
        while (LaunchSteps.nextStarted() != null) {
            // drop starts made while the campus page loaded
        }
        items().get(3).getView().performClick();
        Intent next = LaunchSteps.awaitStarted(2000);
        assertNotNull(next);
        assertEquals("/userCenter/login", next.getStringExtra(DYFlutterActivity.EXTRA_URL));
    }

    /** The mine tab's "more" icon opens the side drawer, which holds the user-center menu. */
    @Test
    public void moreIconOpensDrawerWithMenu() {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        ViewGroup menu = home.findViewById(R.id.home_more_layout);
        assertTrue(LaunchConfig.instance.getViewList().size() > 0);
        assertEquals(LaunchConfig.instance.getViewList().size(), menu.getChildCount());
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));

        items().get(2).getView().performClick();
        AppHarness.settle(1000);   // the page is shown a moment (the drawer's lock follows it after 500 ms)
        View more = items().get(2).getFragment().getView().findViewById(R.id.title_bar_right_icon);
        more.performClick();
        // The drawer slides open over frames: each frame's draw calls computeScroll.
        assertTrue(AppHarness.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        }, 3000));
    }

    /** Unread messages put a badge on the message tab; none clears it. */
    @Test
    public void messageBadgeFollowsUnread() {
        BadgeViewModel badge = new ViewModelProvider(BadgeStoreOwner.INSTANCE).get(BadgeViewModel.class);
        badge.getBooleanLiveData().setValue(true);
        assertNotNull(items().get(1).getView().getForeground());
        badge.getBooleanLiveData().setValue(false);
        assertNull(items().get(1).getView().getForeground());
    }

    /** A second tap on the campus tab reaches the campus feed as a reselect (index 0). */
    @Test
    public void campusReselectReachesFeed() {
        LaunchEventModel model = new ViewModelProvider(home).get(LaunchEventModel.class);
        assertTrue("feed listens", AppHarness.waitFor(() -> model.getTabReselectEvent().hasObservers(), 5000));
        items().get(0).getView().performClick();
        assertEquals(Integer.valueOf(0), model.getTabReselectEvent().getValue());
    }

    /** The privacy notice shows on the first home start until confirmed, then never again. */
    @Test
    public void privacyDialogShownUntilConfirmed() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PersonalInfoProtectionDialog);
        assertTrue(dialog.isShowing());
        assertFalse(((TextView) dialog.findViewById(R.id.protocol_content)).getText().toString().isEmpty());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(DYKV.getDefault().getBoolean(PersonalInfoProtectionDialog.PROTOCOL_SHOWN_KEY, false));

        PersonalInfoProtectionDialog.showIfNeeded(home);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /** No dialog while this version is the latest; a newer release on the backend brings the update dialog. */
    @Test
    public void updateDialogOnlyForNewerRelease() throws Exception {
        AppHarness.settle(1500);
        assertNull(AppVersionManager.getInstance().dialog);

        JSONObject release = new JSONObject();
        release.put("versionCode", 7);
        release.put("minVersionCode", 0);
        release.put("versionName", "1.7.0");
        release.put("ago", 0);
        release.put("changelog", "新增校园热榜");
        release.put("fileUrl", "/files/university-1.7.0.apk");
        release.put("fileSize", "0");
        release.put("fileMd5", "");
        List<Object> releases = releases();
        releases.add(release);
        try {
            AppVersionManager.getInstance().checkUpdate(home);
            assertTrue(AppHarness.waitFor(() -> AppVersionManager.getInstance().dialog != null
                    && AppVersionManager.getInstance().dialog.isShowing(), 5000));
            List<String> texts = AppHarness.visibleTexts(AppVersionManager.getInstance().dialog.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.toString().contains("1.7.0"));
            assertTrue(texts.toString(), texts.contains("新增校园热榜"));
        } finally {
            releases.remove(release);
            if (AppVersionManager.getInstance().dialog != null) {
                AppVersionManager.getInstance().dialog.dismiss();
            }
        }
    }

    /** A tap on the update download's notification is answered by the download service it names. */
    @Test
    public void downloadNotificationTapReachesService() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        DownloadService.setupNotification(service, service);
        shadowOf(AppHarness.app()).checkActivities(true);   // as a device: a tap on no activity fails
        shadowOf(service.notificationManager).getNotification(service.notificationId).contentIntent.send();
        assertEquals(DownloadService.class.getName(), shadowOf(AppHarness.app()).getNextStartedService().getComponent().getClassName());
    }

    /** The backend stand-in's release list (test data set-up). */
    @SuppressWarnings("unchecked")
    private static List<Object> releases() throws Exception {
        Field storeField = AppHarness.backend().getClass().getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(AppHarness.backend());
        Field seedField = store.getClass().getDeclaredField("seed");
        seedField.setAccessible(true);
        return ((JSONObject) seedField.get(store)).getJSONArray("releases");
    }
}
