/*
 * Loads SharedPreferences off the calling thread. Each request wraps a task in a FutureTask and
 * runs it on one background thread, so loads execute one at a time in submission order. The task
 * opens the named private preferences file, hands it to an optional callback and returns it as the
 * future's result.
 */
package io.openinstall;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * 首选项异步载入类
 */
public class PreferenceLoader {
    public static  PatchRedirect patchRedirect ;
    /**
     * All loads from this loader share one worker thread, so a slow load delays every load queued
     * after it.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * 异步载入preferences
     *
     * @param context         上下文
     * @param name            preferences文件名
     * @param preferencesCall 载入后回调
     * @return future
     */
    public Future loadPreferences(Context context, String name, PreferencesCallback preferencesCall) {
        PreferencesTask callable = new PreferencesTask(context, name, preferencesCall);
        FutureTask future = new FutureTask<>(callable);
        executor.execute(future);
        return future;
    }

    /**
     * 首选项回调
     */
    public interface PreferencesCallback {
        PatchRedirect patchRedirect = null;

        void onPreferencesLoaded(SharedPreferences sp);
    }

    /**
     * 首选项任务
     */
    public static class PreferencesTask implements Callable {
        public static  PatchRedirect patchRedirect ;
        public final Context context;
        public final String name;
        public final PreferencesCallback callback;

        public PreferencesTask(Context context, String name, PreferencesCallback callback) {
            this.context = context;
            this.name = name;
            this.callback = callback;
        }

        public SharedPreferences readPreferences() {
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            // The callback runs on the worker thread before the future completes; with a null
            // callback the result is only reachable through the future.
            if (callback != null) callback.onPreferencesLoaded(sp);
            return sp;
        }

        @Override
        public Object call() throws Exception {
            return readPreferences();
        }

    }

}
