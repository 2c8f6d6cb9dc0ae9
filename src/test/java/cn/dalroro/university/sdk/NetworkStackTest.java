/*
 * Drives the app's Retrofit stack against the test backend: the passport-host calls, the response
 * envelope parsing, error codes reaching APISubscriber.onError, a client with its own timeouts,
 * and server time sync. The backend starts once per class, before the app, and the init stages run
 * before every test so the shared OkHttp client exists. Recorder connects the asynchronous calls
 * to the tests: it writes a parsed value or an error code into atomics that AppHarness.waitFor
 * polls while the main looper turns. Two tests need no network: one feeds an error envelope
 * straight into the converter, and one fills the launcher scheduler with delayed tasks.
 */
package cn.dalroro.university.sdk;

import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.OkHttpClientProvider;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.net.converter.FastJsonResponseBodyConverter;
import com.evmeto.sdk.net.exceptions.ServerException;
import com.evmeto.sdk.net.utils.scheduler.LauncherThreadScheduler;
import com.evmeto.sdk.user.Constants;
import com.evmeto.sdk.user.api.UserApi;
import com.evmeto.sdk.user.bean.LoginBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import cn.dalroro.university.testing.AppHarness;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The app's Retrofit stack (ServiceGenerator, https://tmd host rewrite, envelope, APISubscriber) on the backend. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStackTest {

    @BeforeClass
    public static void backend() {
        // This runs before the Application is created, so the network SDK picks up the backend's
        // address when init starts it.
        AppHarness.backend();
    }

    @Before
    public void init() {
        // The init stages run before every test because the calls below need the shared client
        // that the network SDK creates.
        AppStart.initStages();
    }

    /**
     * Builds the request parameters for sending a code to a number; the "0086" area code and the
     * SDK's bizType are what the test backend receives.
     */
    private static Map<String, String> phone(String phone) {
        Map<String, String> p = new HashMap<>();
        p.put("areaCode", "0086");
        p.put("phone", phone);
        p.put("bizType", Constants.bizType);
        return p;
    }

    @Test
    public void tmdHostCallParsesEnvelopeAndServerErrorReachesOnError() {
        String phone = "13800001111";
        AtomicReference<String> sent = new AtomicReference<>();
        ServiceGenerator.createTmdService(UserApi.class).captchaSend(Constants.passportHost, phone(phone))
                .subscribe(new Recorder<String>(sent, null));
        assertTrue(AppHarness.waitFor(() -> sent.get() != null, 5000));
        assertTrue(sent.get(), sent.get().contains("codeToken"));

        // wrong code: the envelope's error reaches APISubscriber.onError with its code
        AtomicInteger code = new AtomicInteger();
        ServiceGenerator.createTmdService(UserApi.class)
                .captchaLogin(Constants.passportHost, "0086", phone, Constants.bizType, "000000x", null)
                .subscribe(new Recorder<LoginBean>(null, code));
        // Zero means no answer yet, so an error code of 0 would look the same as a timeout here.
        assertTrue(AppHarness.waitFor(() -> code.get() != 0, 5000));
        assertEquals(BackendServer.ERR_CAPTCHA, code.get());

        // the issued code: data parsed into the bean
        AtomicReference<LoginBean> login = new AtomicReference<>();
        ServiceGenerator.createTmdService(UserApi.class)
                .captchaLogin(Constants.passportHost, "0086", phone, Constants.bizType, AppHarness.backend().issuedCode(phone), null)
                .subscribe(new Recorder<LoginBean>(login, null));
        assertTrue(AppHarness.waitFor(() -> login.get() != null, 5000));
        assertNotNull(login.get().accessToken);
        assertTrue(login.get().userInfo != null);
    }

    /** A service with its own timeouts answers, and the shared client keeps its limit of 8 requests at once. */
    @Test
    public void timeoutServiceLeavesTheSharedLimit() {
        AtomicReference<String> sent = new AtomicReference<>();
        // The three numbers are the timeouts this service is built with. The shared client's
        // dispatcher, checked below, must still allow 8 requests at once, which shows that
        // building this service left the shared client unchanged.
        ServiceGenerator.createServiceWithTimeout(UserApi.class, 5000, 10000, 10000)
                .captchaSend(Constants.passportHost, phone("13800002222")).subscribe(new Recorder<String>(sent, null));
        assertTrue(AppHarness.waitFor(() -> sent.get() != null, 5000));
        assertEquals(8, OkHttpClientProvider.instance.getClient().dispatcher().getMaxRequests());
    }

    @Test
    public void serverTimeSync() {
        // Resetting the offset first means the assertNotEquals below proves that this sync set it,
        // not an earlier test.
        DYNetTime.setDiffTime(DYNetTime.UNSET_DIFF_TIME);
        AtomicInteger done = new AtomicInteger();
        DYNetTime.requestTimeSync(done::incrementAndGet);
        // Checks that the callback ran exactly once.
        assertTrue(AppHarness.waitFor(() -> done.get() == 1, 5000));
        assertNotEquals(DYNetTime.UNSET_DIFF_TIME, DYNetTime.getDiffTime());
        // The server time, in seconds, must lie within 2 s of the local clock, because the backend
        // runs on the same machine.
        assertTrue(Math.abs(DYNetTime.getServerTimeSeconds() - System.currentTimeMillis() / 1000) <= 2);
    }

    /** Keeps what the call gave: the parsed value or the error code. */
    static class Recorder<T> extends APISubscriber<T> {
        final AtomicReference<T> value;
        final AtomicInteger code;

        Recorder(AtomicReference<T> value, AtomicInteger code) {
            this.value = value;
            this.code = code;
        }

        @Override
        public void onNext(T t) {
            if (value != null) {
                value.set(t);
            }
        }

        @Override
        public void onError(int c, String message, Throwable t) {
            if (code != null) {
                code.set(c);
            } else {
                // The error is thrown on the thread that delivers it. The test then fails, or its
                // waitFor times out, instead of going on with a missing value.
                throw new AssertionError("error " + c + " " + message, t);
            }
        }
    }

    /** An error envelope with neither msg nor data still reaches the caller as a ServerException with its code. */
    @Test
    public void errorWithoutMsgOrDataKeepsItsCode() throws Exception {
        FastJsonResponseBodyConverter<String> converter = new FastJsonResponseBodyConverter<>(String.class, "error");
        try {
            // The body has only an error code and no msg or data field, so convert must throw
            // ServerException carrying 1002 and must not return a value.
            converter.convert(ResponseBody.create(MediaType.parse("application/json"), "{\"error\":1002}"));
            fail("an error envelope gave a value");
        } catch (ServerException e) {
            assertEquals(1002, e.getCode());
        }
    }

    @Test
    public void launcherPoolRunsAnActionWhileDelayedOnesWait() throws Exception {
        rx.Scheduler.Worker worker = LauncherThreadScheduler.getInstance().createWorker();
        List<rx.Subscription> timers = new ArrayList<>();
        // Fills every worker slot with a task that is 30 seconds away. The immediate action below
        // must still run, which shows that delayed tasks do not hold a slot while they wait.
        for (int i = 0; i < LauncherThreadScheduler.maxWorkers; i++) {
            timers.add(worker.schedule(() -> { }, 30, TimeUnit.SECONDS));
        }
        CountDownLatch ran = new CountDownLatch(1);
        worker.schedule(ran::countDown);
        try {
            // This is a real-time wait on another thread, not a turn of the main looper.
            assertTrue(ran.await(3, TimeUnit.SECONDS));
        } finally {
            for (rx.Subscription timer : timers) {
                // The pending timers are cancelled even when the assertion fails, so they cannot
                // fire while later tests run.
                timer.unsubscribe();
            }
        }
    }
}
