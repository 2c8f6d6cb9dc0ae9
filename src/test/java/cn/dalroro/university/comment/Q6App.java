package cn.dalroro.university.comment;

import cn.dalroro.university.testing.AppHarness;

/**
 * Test start for P07/P08: runs the init stages as the launcher does once storage is granted (network SDK up),
 * and signs a seeded user in through the app's own captcha sign-in (UserKit) against the backend stand-in.
 */
public final class Q6App {
    private Q6App() {
    }

    public static void start() {
        AppHarness.started();
    }

    /** See {@link AppHarness#signIn(String)}. */
    public static void signIn(String phone) {
        AppHarness.signIn(phone);
    }
}
