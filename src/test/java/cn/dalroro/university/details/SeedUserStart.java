package cn.dalroro.university.details;

import cn.dalroro.university.testing.AppHarness;

/**
 * Test start for the detail and player tests: runs the init stages as the launcher does once storage is granted (network SDK up),
 * and signs a seeded user in through the app's own captcha sign-in (UserKit) against the backend stand-in.
 */
public final class SeedUserStart {
    private SeedUserStart() {
    }

    public static void start() {
        AppHarness.started();
    }

    /** See {@link AppHarness#signIn(String)}. */
    public static void signIn(String phone) {
        AppHarness.signIn(phone);
    }
}
