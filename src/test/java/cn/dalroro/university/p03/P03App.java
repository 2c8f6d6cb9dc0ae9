package cn.dalroro.university.p03;

import cn.dalroro.university.testing.AppHarness;

/**
 * Brings the app to where the launcher leaves it once the storage permission is granted: the
 * launch event 0 that TribeApplication observes starts the init stages (network SDK with its
 * maintenance callback, route table, user kit, ...).
 */
final class P03App {
    private P03App() {
    }

    static void launched() {
        AppHarness.started();
    }
}
