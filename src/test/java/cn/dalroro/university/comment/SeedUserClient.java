package cn.dalroro.university.comment;

import com.evmeto.sdk.user.UserInfoManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import cn.dalroro.university.testing.BackendHttp;
import cn.dalroro.university.testing.AppHarness;

/**
 * Test start for the comment and publish tests: runs the init stages as the launcher does once storage is granted (network SDK up),
 * and signs a seeded user in through the app's own captcha sign-in (UserKit) against the backend stand-in.
 */
public final class SeedUserClient {
    private SeedUserClient() {
    }

    public static void start() {
        AppHarness.started();
    }

    /** See {@link AppHarness#signIn(String)}. */
    public static void signIn(String phone) {
        AppHarness.signIn(phone);
    }

    /** A request of the signed-in user's other client to the backend (sets up what the app then shows); the answer. */
    public static String send(String path, String... kv) {
        StringBuilder q = new StringBuilder(path).append("?token=").append(UserInfoManager.getInstance().getAccessToken());
        for (int i = 0; i < kv.length; i += 2) {
            q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        return BackendHttp.get(q.toString());
    }
}
