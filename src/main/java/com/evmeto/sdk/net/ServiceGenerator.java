/*
 * Turns Retrofit interface classes into service objects backed by OkHttpClientProvider's shared
 * client, so init3 must run before any create method or getClient throws. Each create method
 * builds a fresh Retrofit with the call-adapter factory and the FastJson converter, differing only
 * in base URL, schedulers and client. The result then goes through RetrofitProxy.wrap.
 * createServiceWithTimeout derives clients per timeout triple and caches them weakly. The static
 * executor and the pools from newThreadPool both get named, non-daemon, normal-priority threads
 * from DefaultThreadFactory.
 */
package com.evmeto.sdk.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.cache.retrofit.RetrofitProxy;
import com.evmeto.sdk.net.callAdapter.CallAdapterFactory;
import com.evmeto.sdk.net.converter.FastJsonConverterFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServiceGenerator {
    public static PatchRedirect patchRedirect;
    /**
     * Read once, at class load. MAX_POOL_SIZE becomes 2 * 3 = 6, and the executor is built from
     * these values, so changing either field later does not resize it.
     */
    public static int CORE_POOL_SIZE = 2;
    public static int MAX_POOL_SIZE = CORE_POOL_SIZE * 3;

    /**
     * Keyed by createServiceWithTimeout's timeout triple, with weak values. An entry whose client
     * was collected stays in the map until the same key is used and overwritten.
     */
    public static HashMap<String, WeakReference<OkHttpClient>> clientCache = new HashMap<>();

    /**
     * The queue is unbounded, and extra threads start only when the queue is full, so in practice
     * this pool runs 2 threads. The 1-second keep-alive applies only to threads above the core
     * count.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1,
            TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new DefaultThreadFactory("DY_OkHttpClientProvider_P"),
            new ThreadPoolExecutor.AbortPolicy());

    /**
     * 自定义线程池，需要自己保证这个线程池的生命周期
     *
     * @param pollName   线程池的名称
     * @param coreSize   线程池的核心线程数量
     * @param maxSize    线程池的最大线程数量
     */
    public static ThreadPoolExecutor newThreadPool(String pollName, int coreSize, int maxSize) {
        // An isSupport result from PatchProxy replaces the whole body here, as in every method of
        // this class.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pollName, new Integer(coreSize), new Integer(maxSize)}, null, patchRedirect, true, 3981, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, ThreadPoolExecutor.class);
        if (result.isSupport) {
            return (ThreadPoolExecutor) result.result;
        }
        // Same shape as the static executor, so a maxSize above coreSize has little effect. A
        // negative coreSize, a maxSize of 0 or less, or a maxSize below coreSize makes the
        // constructor throw IllegalArgumentException.
        return new ThreadPoolExecutor(coreSize, maxSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new DefaultThreadFactory(pollName), new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * Subscribes on the shared executor and observes on the Android main thread. Relative endpoint
     * paths resolve against the fixed base URL below.
     */
    public static <T> T createTmdService(final Class<T> serviceClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass}, null, patchRedirect, true, 3980, new Class[]{Class.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        // getClient throws IllegalStateException here if init3 has not built the client yet.
        OkHttpClient okHttpClient = OkHttpClientProvider.instance.getClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://tmd")
                .addCallAdapterFactory(CallAdapterFactory.create(Schedulers.from(executor), AndroidSchedulers.mainThread()))
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        T apiService = retrofit.create(serviceClass);
        // Callers get whatever RetrofitProxy.wrap returns, not the raw Retrofit proxy.
        apiService = RetrofitProxy.wrap(serviceClass, apiService);
        return apiService;
    }

    /**
     * Same as createTmdService, except the base URL is DYHostAPI.BASE_URL, read each time a
     * service is created.
     */
    public static <T> T createService(final Class<T> serviceClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass}, null, patchRedirect, true, 3984, new Class[]{Class.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        OkHttpClient okHttpClient = OkHttpClientProvider.instance.getClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(DYHostAPI.BASE_URL)
                .addCallAdapterFactory(CallAdapterFactory.create(Schedulers.from(executor), AndroidSchedulers.mainThread()))
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        T apiService = retrofit.create(serviceClass);
        apiService = RetrofitProxy.wrap(serviceClass, apiService);
        return apiService;
    }

    /**
     * Timeouts are in milliseconds, applied to a client derived from the shared one. Unlike
     * createService and createTmdService, it subscribes on Schedulers.io() rather than the shared
     * executor.
     */
    public static <T> T createServiceWithTimeout(final Class<T> serviceClass,
                                                 long connectTimeout, long readTimeout, long writeTimeout) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass, new Long(connectTimeout), new Long(readTimeout), new Long(writeTimeout)}, null, patchRedirect, true, 3983, new Class[]{Class.class, Long.TYPE, Long.TYPE, Long.TYPE}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }

        OkHttpClient okHttpClient = null;
        // For example, 3000, 15000 and 15000 give the key "3000_15000_15000". The same triple
        // reuses the cached client for as long as something still holds it strongly.
        String tempKey = connectTimeout + "_" + readTimeout + "_" + writeTimeout;
        WeakReference<OkHttpClient> weakReference = clientCache.get(tempKey);
        if (weakReference != null) {
            // get() returns null once the client has been garbage-collected, and the code then
            // falls through to a rebuild.
            okHttpClient = weakReference.get();
        }
        if (okHttpClient == null) {
            // newBuilder keeps the base client's interceptors and connection pool, and changes the
            // timeouts; the dispatcher is this client's own.
            okHttpClient = OkHttpClientProvider.instance.getClient()
                    .newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .dispatcher(new Dispatcher())
                    .build();
            // The dispatcher is not shared, so this cap of 2 applies only to this client.
            okHttpClient.dispatcher().setMaxRequests(2);
            okHttpClient.dispatcher().setMaxRequestsPerHost(2);
            // The map holds the client only weakly. Services created here keep it alive through
            // their Retrofit instance.
            clientCache.put(tempKey, new WeakReference<OkHttpClient>(okHttpClient));
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://tmd")
                .addCallAdapterFactory(CallAdapterFactory.create(Schedulers.io(), AndroidSchedulers.mainThread()))
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        T apiService = retrofit.create(serviceClass);
        apiService = RetrofitProxy.wrap(serviceClass, apiService);
        return apiService;
    }

    /**
     * The caller chooses both schedulers; the base URL and the client are the same as in
     * createTmdService.
     */
    public static <T> T createServiceWithSchedulers(final Class<T> serviceClass, Scheduler subscribeScheduler, Scheduler observeScheduler) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass, subscribeScheduler, observeScheduler}, null, patchRedirect, true, 3982, new Class[]{Class.class, Scheduler.class, Scheduler.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }

        OkHttpClient okHttpClient = OkHttpClientProvider.instance.getClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://tmd")
                .addCallAdapterFactory(CallAdapterFactory.create(subscribeScheduler, observeScheduler))
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        T apiService = retrofit.create(serviceClass);
        apiService = RetrofitProxy.wrap(serviceClass, apiService);
        return apiService;
    }


    /**
     * Threads are named pollName-pool-N-thread-M, where N comes from a counter shared by every
     * factory and M is counted per factory. For example, the third factory made with "net" names
     * its threads net-pool-3-thread-1, net-pool-3-thread-2 and so on.
     */
    public static class DefaultThreadFactory implements ThreadFactory {
        public static PatchRedirect patchRedirect;
        public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public DefaultThreadFactory(String pollName) {
            SecurityManager s = System.getSecurityManager();
            // Threads join the security manager's group if one is installed, otherwise the group
            // of the thread that constructs the factory.
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = pollName + "-pool-" +
                    POOL_NUMBER.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{r}, this, patchRedirect, false, 4084, new Class[]{Runnable.class}, Thread.class);
            if (result.isSupport) {
                return (Thread) result.result;
            }
            // A stack size of 0 leaves the choice to the VM.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // A new thread inherits daemon status and priority from the thread that creates it, so
            // both are reset here: pool threads are never daemons and always run at NORM_PRIORITY.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
