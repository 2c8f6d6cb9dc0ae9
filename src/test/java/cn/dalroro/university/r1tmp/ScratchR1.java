package cn.dalroro.university.r1tmp;

import android.content.Intent;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.util.Map;
import cn.dalroro.university.lib.launch.LaunchSteps;
import cn.dalroro.university.lib.launch.home.HomeActivity;
import cn.dalroro.university.testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ScratchR1 {
    @BeforeClass
    public static void backend() { AppHarness.backend(); }

    static void dump(String tag) {
        System.out.println("R1DUMP " + tag + " t=" + System.currentTimeMillis());
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (!e.getKey().getName().contains("OkHttp") && !e.getKey().getName().contains("DY_")) continue;
            System.out.println("  THREAD " + e.getKey().getName() + " " + e.getKey().getState());
            StackTraceElement[] st = e.getValue();
            for (int i = 0; i < Math.min(st.length, 25); i++) System.out.println("     " + st[i]);
        }
    }

    @Test
    public void run() {
        long t0 = System.currentTimeMillis();
        System.out.println("R1T start");
        LaunchSteps.passPermissionStep();
        System.out.println("R1T passed " + (System.currentTimeMillis() - t0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        System.out.println("R1T home " + (System.currentTimeMillis() - t0));
        AppHarness.settle(1500);
        dump("after1500");
        com.alibaba.fastjson.JSONObject release = new com.alibaba.fastjson.JSONObject();
        release.put("versionCode", 7); release.put("minVersionCode", 0); release.put("versionName", "1.7.0"); release.put("ago", 0);
        release.put("changelog", "x"); release.put("fileUrl", "/files/u.apk"); release.put("fileSize", "0"); release.put("fileMd5", "");
        try {
            java.lang.reflect.Field f = AppHarness.backend().getClass().getDeclaredField("store"); f.setAccessible(true);
            Object store = f.get(AppHarness.backend());
            java.lang.reflect.Field g = store.getClass().getDeclaredField("seed"); g.setAccessible(true);
            ((com.alibaba.fastjson.JSONObject) g.get(store)).getJSONArray("releases").add(release);
        } catch (Exception e) { throw new RuntimeException(e); }
        System.out.println("R1T check " + (System.currentTimeMillis() - t0));
        cn.dalroro.university.lib.launch.update.AppVersionManager.getInstance().checkUpdate(home);
        System.out.println("R1T called " + (System.currentTimeMillis() - t0));
        for (int i = 0; i < 20; i++) {
            AppHarness.settle(500);
            Object d = cn.dalroro.university.lib.launch.update.AppVersionManager.getInstance().dialog;
            System.out.println("R1T " + (System.currentTimeMillis() - t0) + " dialog=" + d + " showing=" + (d != null && ((android.app.Dialog) d).isShowing()));
        }
    }
}
