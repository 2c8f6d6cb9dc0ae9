/*
 * Entry point for event tracking. init wires the lifecycle observers, creates the single
 * DispatchThread and sends the start-up events, and getInstance then builds the manager that
 * starts that thread. Each track call splits a "category.action.label" key into a pooled
 * DotRequest, stamps it with the category of the call before it and puts it on an unbounded queue.
 * The dispatch thread takes requests one at a time and turns event requests into Dot objects for a
 * DotFlow to cache, encrypt or upload. Pause, stop and flush requests drive DotFlow's cache
 * saving, restoring and flushing. init must run before the first getInstance call.
 */
package com.evmeto.sdk.dot2;

import android.app.Application;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.util.Pools;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.location.core.Location;
import com.evmeto.tribe.lib.util.LocationUtils;
import com.evmeto.tribe.lib.util.TribeUtil;
import com.evmeto.tribe.manager.LocationPermissionOwner;
import com.evmeto.tribe.manager.LocationPermissionViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.OkHttpClient;

public final class DYPointManager {
    /**
     * Request types. Each value is a separate bit, but every enqueued request carries exactly one,
     * which is matched by the switch in DispatchThread.run.
     */
    public static final int FLAG_EVENT = 0x1;
    public static final int FLAG_PAUSE = 0x2;
    public static final int FLAG_STOP = 0x4;
    public static final int FLAG_TRACK = 0x8;
    public static final int FLAG_FLUSH = 0x10;
    public static final int FLAG_ENCRYPT_TRACK = 0x20;

    public static final String TAG = "DYPointManager";

    /**
     * After the first successful call the initialized flag makes later calls return early. In
     * debug builds any rejected call, including a repeat, throws NullPointerException instead.
     */
    public static void init(@NonNull Application app, @NonNull DotInit init) {
        if(init == null || app == null || initialized){
            if(DYEnvConfig.isDebug){
                throw new NullPointerException("args must not be null");
            }
            return;
        }
        application = app;
        config = init;
        DotLifecycleCallbacks lifecycleCallbacks = new DotLifecycleCallbacks(application);
        // The same SessionObserver goes to both the lifecycle callbacks and the dispatch thread,
        // so dots read session ids from the very observer that receives lifecycle notices.
        SessionObserver sessionObserver = new SessionObserver();
        lifecycleCallbacks.addObserver(sessionObserver);
        lifecycleCallbacks.addObserver(new DotCacheObserver());
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Must come before any getInstance call, because the manager's constructor calls
        // DispatchThread.getInstance, which throws if this has not run.
        DispatchThread.init(config, sessionObserver);
        initialized = true;
        StepLog.logMessage(TAG, "init");
        StartDot.trackAppStart();
        // 位置信息
        Location location =LocationUtils.Companion.getCurrentLocation();
        // Sends "1" when isFirstLaunchToday is true, else "0". Without a current location,
        // latitude and longitude both go out as empty strings.
        StartDot.trackAppEntry( TribeUtil.isFirstLaunchToday()? "1":"0",  location==null ?"":String.valueOf(location.getLatitude()),
                location==null?"":String.valueOf(location.getLongitude()));
        // report every change of the location permission
        ViewModelProvider viewModelProvider = new ViewModelProvider(LocationPermissionOwner.INSTANCE);
        LocationPermissionViewModel locationPermissionViewModel = viewModelProvider.get(LocationPermissionViewModel.class);
        // observeForever delivers the LiveData's current value on registration, if it has one, and
        // then every change, each reported as "1" for granted or "0".
        locationPermissionViewModel.getPermissionGranted().observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                StartDot.trackLocationChoice( aBoolean?"1":"0");
            }
        });

    }

    /**
     * Set by init and read by the constructor to choose the HTTP client. It is null until init
     * runs.
     */
    public static DotInit config;
    /**
     * Category of the latest valid key, shared by all three track methods and touched only through
     * swapPreviousCategory.
     */
    public String previousCategory;
    /**
     * Client from DotInit, or a default OkHttpClient when DotInit gives none. It stays null if the
     * manager was built before init.
     */
    public OkHttpClient httpClient;
    /**
     * Null when the manager was built before init; every enqueuing method checks it and drops the
     * call in that case.
     */
    public DispatchThread dispatchThread;

    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built manager.
     */
    public static volatile DYPointManager instance;
    public static boolean initialized;
    public static Application application;

    /**
     * Does nothing before init. Because getInstance caches the first manager, a getInstance call
     * made before init leaves a manager with a null dispatchThread for the rest of the process.
     */
    public DYPointManager() {

        if(!initialized){
            return;
        }

        if(config == null){
            return;
        }
        if(config.getHttpClient() == null){
            httpClient = new OkHttpClient.Builder().build();
        } else {
            httpClient = config.getHttpClient();
        }
        dispatchThread = DispatchThread.getInstance();
        dispatchThread.start();
    }

    /**
     * The unsynchronized first check keeps later calls lock-free; the second check stops two
     * racing threads from both constructing.
     */
    public static DYPointManager getInstance(){
        if (instance == null){
            synchronized (DYPointManager.class){
                if(instance == null){
                    instance = new DYPointManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the previous category and stores the new one in one synchronized step, so concurrent
     * callers each see a distinct predecessor. Example: tracking "home.open.page" then
     * "detail.open.page" gives the second request previousCategory "home"; the very first call
     * gets null.
     */
    private synchronized String swapPreviousCategory(String category) {
        String previous = previousCategory;
        previousCategory = category;
        return previous;
    }

    /**
     * Same as trackEventWithExt.
     */
    public void report(@NonNull String args, @NonNull DotExt ext){
        trackEventWithExt(args, ext);
    }

    public void trackEvent(@NonNull String args){
        // Uses DotExt.obtain() as the extras; Dot.getDot adds el=user to them when no el key is
        // present.
        trackEventWithExt(args, DotExt.obtain());
    }

    public void trackEventWithExt(@NonNull String args, @NonNull DotExt ext){
        if(!initialized) {
            return;
        }

        // split takes a regex, hence the escaped dot, and it drops trailing empty parts. So
        // "a.b.c" gives three parts, while "a.b", "a.b.c.d" and "a.b." (which splits to two) are
        // silently ignored.
        String[] temp = args.split("\\.");
        if(temp.length != 3) {
            return;
        }
        if (dispatchThread == null) {
            return;
        }
        // Taken from the thread's pool of up to 10 recycled requests, or newly allocated when the
        // pool is empty. Ownership passes to the dispatch thread on enqueue.
        DotRequest request = DispatchThread.obtainRequest(dispatchThread);
        request.category = temp[0];
        request.action = temp[1];
        request.label = temp[2];
        request.ext = ext;
        // Swapped only after the key passes validation, so rejected keys never enter the
        // previous-category chain.
        request.previousCategory = swapPreviousCategory(temp[0]);
        request.type = FLAG_EVENT;
        // The queue is unbounded, so offer never blocks the calling thread.
        DispatchThread.enqueue(dispatchThread, request);
    }

    /**
     * Parses the key the same way as trackEventWithExt, but the dot goes to DotFlow.addEncryptDot.
     * A null ext makes Dot.getDot return null, so the event is dropped on the dispatch thread.
     */
    public void trackEncrypted(@NonNull String o, DotExt ext){
        if(dispatchThread == null){
            return;
        }
        if(!initialized) {
            return;
        }
        String[] temp = o.split("\\.");
        if(temp.length != 3) {
            return;
        }
        DotRequest request = DispatchThread.obtainRequest(dispatchThread);
        request.category = temp[0];
        request.action = temp[1];
        request.label = temp[2];
        request.ext = ext;
        request.previousCategory = swapPreviousCategory(temp[0]);
        request.type = FLAG_ENCRYPT_TRACK;
        DispatchThread.enqueue(dispatchThread, request);
    }

    /**
     * Parses the key the same way again, but the dispatch thread hands the dot straight to
     * DotFlow.uploadSingleDot instead of the cache. A null ext drops the event.
     */
    public void trackDot(@NonNull String args, DotExt ext) {
        if(dispatchThread == null){
            return;
        }

        if(!initialized) {
            return;
        }

        String[] temp = args.split("\\.");
        if(temp.length != 3) {
            return;
        }
        DotRequest request = DispatchThread.obtainRequest(dispatchThread);
        request.category = temp[0];
        request.action = temp[1];
        request.label = temp[2];
        request.ext = ext;
        request.previousCategory = swapPreviousCategory(temp[0]);
        request.type = FLAG_TRACK;
        DispatchThread.enqueue(dispatchThread, request);
    }

    /**
     * Enqueues a FLAG_STOP request, which the dispatch thread handles by calling
     * DotFlow.restoreCaches.
     */
    public void onAppBackground(){
        if(!initialized) {
            return;
        }

        if (dispatchThread == null) {
            return;
        }
        DotRequest request = DispatchThread.obtainRequest(dispatchThread);
        request.type = FLAG_STOP;
        DispatchThread.enqueue(dispatchThread, request);
    }

    /**
     * Enqueues a FLAG_PAUSE request, which the dispatch thread handles by calling
     * DotFlow.saveCacheToSp.
     */
    public void onAppForeground(){
        if(!initialized) {
            return;
        }

        if (dispatchThread == null) {
            return;
        }
        DotRequest request = DispatchThread.obtainRequest(dispatchThread);
        request.type = FLAG_PAUSE;
        DispatchThread.enqueue(dispatchThread, request);
    }

    /**
     * Enqueues a FLAG_FLUSH request for DotFlow.flushCaches. Like every request, it is handled
     * only after all requests queued before it.
     */
    public void flush(){
        if(!initialized) {
            return;
        }

        if (dispatchThread == null) {
            return;
        }
        DotRequest request = DispatchThread.obtainRequest(dispatchThread);
        request.type = FLAG_FLUSH;
        DispatchThread.enqueue(dispatchThread, request);
    }

    /**
     * Mutable, pooled carrier for one queued operation. Only the three event types fill the key
     * fields and ext; the others carry just type.
     */
    public static class DotRequest {

        public int type;

        @NonNull
        public DotExt ext;

        public String category;

        public String action;

        public String label;

        public String previousCategory;

    }

    /**
     * Single consumer of the request queue. The static instance is built by init and started by
     * the manager's constructor.
     */
    public static class DispatchThread extends Thread {
        public static DispatchThread instance;
        public LinkedBlockingQueue<DotRequest> queue = new LinkedBlockingQueue<>();
        /**
         * Holds at most 10 spare requests. It is synchronized because requests are acquired on
         * caller threads and released on this thread.
         */
        public Pools.SynchronizedPool<DotRequest> requestPool = new Pools.SynchronizedPool<>(10);
        public DotInit config;
        public SessionObserver observer;
        public DotFlow flow;

        public static DotRequest obtainRequest(DispatchThread dispatchThread){
            return dispatchThread.newRequest();
        }

        public static void enqueue(DispatchThread dispatchThread, DotRequest request){
            dispatchThread.offer(request);
        }

        private void offer(DotRequest request){
            queue.offer(request);
        }

        /**
         * Throws until init has run, which is why DYPointManager.init calls init before anything
         * can construct the manager.
         */
        public static DispatchThread getInstance(){
            if(instance == null){
                throw new RuntimeException("you should init DispatchThread.init() first");
            }
            return instance;
        }

        /**
         * MIN_PRIORITY is set before the thread starts; run then also lowers the OS-level
         * priority.
         */
        public static void init(@NonNull DotInit config, SessionObserver observer) {
            instance = new DispatchThread(config, observer);
            instance.setPriority(Thread.MIN_PRIORITY);
        }

        public DispatchThread(DotInit config, SessionObserver observer) {
            this.config = config;
            this.observer = observer;
            this.flow = new DotFlow(config);
            // Runs on the thread calling init, before the thread starts or any request can be
            // queued.
            this.flow.restoreCaches();
        }

        private DotRequest newRequest() {
            DotRequest request = requestPool.acquire();
            return request != null ? request : new DotRequest();
        }

        /**
         * Clears every field so pooled objects drop their references, and resets type to
         * FLAG_EVENT. When 10 requests are already pooled, release returns false and the object is
         * left to garbage collection.
         */
        private void recycleRequest(DotRequest request) {
            request.ext = null;
            request.category = null;
            request.action = null;
            request.label = null;
            request.previousCategory = null;
            request.type = FLAG_EVENT;
            requestPool.release(request);
        }

        @Override
        public void run() {
            super.run();
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // Never exits: an interrupt during take is swallowed and the loop waits again.
            while (true){
                DotRequest request;
                try {
                    request = queue.take();
                } catch (InterruptedException e) {
                    continue;
                }
                switch (request.type){

                    case FLAG_EVENT:{
                        if(DYEnvConfig.isDebug){
                            config.log(TAG, "Track Event: Key("
                                    + (request.category == null ? "null" : request.category) + ","
                                    + (request.action == null ? "null" : request.action) + ","
                                    + (request.label == null ? "null" : request.label) + "," + ")   "
                                    + "Ext:(" + (request.ext == null ? "null" : request.ext.toString()) + ")");
                        }
                        // Builds the dot on this thread with the timestamp from DotInit. A null
                        // result, caused by an empty category, a null ext or any exception inside
                        // Dot.getDot, drops the event.
                        Dot dot = Dot.getDot(this.observer, request.category,
                                request.ext, this.config.getTimestamp(), request.previousCategory,
                                request.action, request.label, this.config.getAppKey());
                        if (dot != null) {
                            this.flow.addNewDot(dot);
                        }
                        break;
                    }

                    case FLAG_PAUSE:{
                        this.flow.saveCacheToSp();
                        break;
                    }

                    case FLAG_STOP: {
                        // DotLifecycleCallbacks sends this one when the app comes back (notifyBackground
                        // on the first start after all stopped): the dots saved when it left are put back.
                        this.flow.restoreCaches();
                        break;
                    }

                    case FLAG_TRACK:{
                        if(DYEnvConfig.isDebug){
                            config.log(TAG, "Track Event: Key("
                                    + (request.category == null ? "null" : request.category) + ","
                                    + (request.action == null ? "null" : request.action) + ","
                                    + (request.label == null ? "null" : request.label) + "," + ")   "
                                    + "Ext:(" + (request.ext == null ? "null" : request.ext.toString()) + ")");
                        }
                        Dot dot = Dot.getDot(this.observer, request.category, request.ext, this.config.getTimestamp(),
                                request.previousCategory, request.action, request.label, this.config.getAppKey());
                        if (dot != null) {
                            // Unlike FLAG_EVENT, the dot skips the cache and is uploaded on its
                            // own.
                            this.flow.uploadSingleDot(dot);
                        }
                        break;
                    }

                    case FLAG_ENCRYPT_TRACK:{
                        if(DYEnvConfig.isDebug){
                            config.log(TAG, "Track Encrypt Event: Key("
                                    + (request.category == null ? "null" : request.category) + ","
                                    + (request.action == null ? "null" : request.action) + ","
                                    + (request.label == null ? "null" : request.label) + "," + ")   "
                                    + "Ext:(" + (request.ext == null ? "null" : request.ext.toString()) + ")");
                        }
                        Dot dot = Dot.getDot(this.observer, request.category, request.ext, this.config.getTimestamp(),
                                request.previousCategory, request.action, request.label, this.config.getAppKey());
                        if (dot != null) {
                            this.flow.addEncryptDot(dot);
                        }
                        break;
                    }

                    case FLAG_FLUSH: {
                        this.flow.flushCaches();
                        break;
                    }

                }
                // Every request goes back to the pool after its switch case, whatever its type, so
                // a caller must not touch a request after enqueuing it.
                recycleRequest(request);
            }
        }
    }

    /**
     * Source-only annotation that lets lint check that int arguments are one of the request flags.
     */
    @IntDef({FLAG_EVENT, FLAG_PAUSE, FLAG_STOP, FLAG_TRACK, FLAG_FLUSH, FLAG_ENCRYPT_TRACK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DotOperate{

    }

}
