package cn.dalroro.university.sdk;

import cn.dalroro.university.testing.AppHarness;

/**
 * Runs the app's init stages the way the launcher does once the storage permission is granted
 * (AppInitManager waits for it), so the network SDK and the other init items are up.
 */
final class AppStart {
    private AppStart() {
    }

    static void initStages() {
        AppHarness.started();
    }

    /** How many uploads of a kind (dot, log, ...) the backend stand-in recorded. */
    static int records(String kind) {
        try (java.io.InputStream in = new java.net.URL(AppHarness.backend().url() + "/_stub/records?kind=" + kind).openStream()) {
            String body = new String(in.readAllBytes(), "UTF-8");
            return com.alibaba.fastjson.JSON.parseObject(body).getJSONObject("data").getIntValue("count");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
