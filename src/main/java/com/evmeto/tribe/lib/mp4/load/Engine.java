/*
 * Loads a media file for each request, from the disk cache when present or through a background
 * download job, and adds a response for it to the memory cache that the shared player steps
 * through as a playlist. Download results are posted to the main looper before listeners are told
 * and the response is added. Player callbacks (ready, ended, stopped, error) toggle the current
 * view's visibility and advance through the cache. setPosition, selectByIndex and
 * onViewSizeChanged choose which cached response is current. The stored position and preload flag
 * feed every playability check made on advance.
 */
package com.evmeto.tribe.lib.mp4.load;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.lib.mp4.GifPlayerImp;
import com.evmeto.tribe.lib.mp4.cache.DiskCache;
import com.evmeto.tribe.lib.mp4.cache.DiskCacheAdapter;
import com.evmeto.tribe.lib.mp4.cache.MemoryCache;
import com.evmeto.tribe.lib.mp4.load.download.DownLoadJob;
import com.evmeto.tribe.lib.mp4.util.Util;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Engine implements MemoryCache.OnListAddListener, GifPlayerImp.OnPlayChangeListener {
    public static PatchRedirect patchRedirect248;
    public final MemoryCache memoryCache;
    public final LazyDiskCacheProvider diskCacheProvider;
    /**
     * Both stay -1 until setPosition stores the position that later ended and error callbacks pass
     * to the playability check.
     */
    public int posX = -1;
    public int posY = -1;
    /**
     * Download callbacks are not assumed to run on the main thread; posting through this handler
     * keeps listener calls and memory cache changes on the main looper.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts false and is reset to false by every setPosition call; only setPreloadEnabled turns
     * it on.
     */
    public boolean preloadEnabled;

    public Engine(DiskCache.Factory diskCacheFactory, MemoryCache memoryCache) {
        this.diskCacheProvider = new LazyDiskCacheProvider(diskCacheFactory);
        this.memoryCache = memoryCache;
        // Registering here lets the engine react to additions to the memory cache and to the
        // shared player's state changes.
        this.memoryCache.setOnListAddListener(this);
        GifPlayerImp.getInstance().setListener(this);
    }

    public void load(final Request request, final Context context) {
        if(PatchProxy.proxy(new Object[]{request, context}, this, patchRedirect248, false, 116, new Class[]{Request.class, Context.class}, Void.TYPE).isSupport){
            return ;
        }
        // The disk cache is built lazily on the first load, not in the constructor.
        DiskCache diskCache = diskCacheProvider.getDiskCache();
        // The key is derived from the data source URL, so requests for the same URL share one
        // cached file whatever view they target.
        File cacheFile = diskCache.get(Key.keyFor(request.getDataSource().getUrl()));
        if (cacheFile != null) {
            // On a cache hit the response is delivered synchronously on the calling thread, so
            // listeners may fire before load returns.
            deliverResponse(request, cacheFile, context);
        } else {
            // On a miss the download job gets the same lazy provider, so it writes into the disk
            // cache that later loads read from.
            RequestService.submit(new DownLoadJob(request, diskCacheProvider, new DownLoadJob.DownloadCallback() {
                @Override
                public void onSuccess(final File file) {
                   if(PatchProxy.proxy(new Object[]{file}, this, null, false, 103, new Class[]{File.class}, Void.TYPE).isSupport){
                       return ;
                   }
                    Engine.getMainHandler(Engine.this).post(new Runnable() {
                        @Override
                        public void run() {
                            if(PatchProxy.proxy(new Object[]{}, this, null, false, 29, new Class[]{}, Void.TYPE).isSupport){
                                return ;
                            }
                            handleLoaded(Engine.this, request, file, context);
                        }
                    });
                }

                @Override
                public void onFailure(final Exception exception) {
                  if(PatchProxy.proxy(new Object[]{exception}, this, null, false, 104, new Class[]{Exception.class}, Void.TYPE).isSupport){
                      return ;
                  }
                    Engine.getMainHandler(Engine.this).post(new Runnable() {
                        @Override
                        public void run() {
                            if(PatchProxy.proxy(new Object[]{}, this, null, false, 77, new Class[]{}, Void.TYPE).isSupport){
                                return ;
                            }
                            handleFailure(Engine.this, request, exception);
                        }
                    });
                }
            }));
        }

    }

    /**
     * Static bridges let the anonymous callbacks reach the engine's private delivery and failure
     * paths after the hop to the main thread.
     */
    public static void handleLoaded(Engine engine, Request request, File file, Context context) {
        if(PatchProxy.proxy(new Object[]{engine, request, file, context}, null, patchRedirect248, true, 127, new Class[]{Engine.class, Request.class, File.class, Context.class}, Void.TYPE).isSupport){
            return ;
        }
        engine.deliverResponse(request, file, context);
    }

    public static Handler getMainHandler(Engine engine) {
        return engine.mainHandler;
    }

    public static void handleFailure(Engine engine, Request request, Exception exception) {
        if(PatchProxy.proxy(new Object[]{engine, request, exception}, null, patchRedirect248, true, 128, new Class[]{Engine.class, Request.class, Exception.class}, Void.TYPE).isSupport){
            return ;
        }
        engine.notifyFailure(request, exception);
    }

    private void notifyFailure(Request request, Exception exception) {
        if(PatchProxy.proxy(new Object[]{request, exception}, this, patchRedirect248, false, 118, new Class[]{Request.class, Exception.class}, Void.TYPE).isSupport){
            return ;
        }
        // The listener list is null when the builder never received a listener; null entries are
        // skipped as well.
        if (request.getListeners() != null) {
            Iterator iterator = request.getListeners().iterator();

            while (iterator.hasNext()) {
                RequestListener listener = (RequestListener) iterator.next();
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }

    }

    private void deliverResponse(Request request, File file, Context context) {
        if(PatchProxy.proxy(new Object[]{request, file, context}, this, patchRedirect248, false, 117, new Class[]{Request.class, File.class, Context.class}, Void.TYPE).isSupport){
            return ;
        }
        // The response pairs the request with the resolved file and the Context that started the
        // load.
        PlayerResponse response = new PlayerResponse(request, file, context);
        if (request.getListeners() != null) {
            Iterator iterator = request.getListeners().iterator();

            while (iterator.hasNext()) {
                RequestListener listener = (RequestListener) iterator.next();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }

        // Listeners hear onSuccess before the response enters the memory cache, so they run before
        // it is queued for playback.
        this.memoryCache.add(response);
    }

    @Override
    public void onError() {
        if(PatchProxy.proxy(new Object[]{}, this, patchRedirect248, false, 123, new Class[]{}, Void.TYPE).isSupport){
            return ;
        }
        // The failing response's view is hidden and its disk entry deleted, so a later load of the
        // same URL downloads again instead of reusing the same file.
        PlayerResponse response = this.memoryCache.getCurrent();
        if (response != null) {
            response.getRequest().getPlayerView().setVisibility(View.INVISIBLE);
            // drop the cached file of the failed response
            this.diskCacheProvider.getDiskCache().delete(Key.keyFor(response.getRequest().getDataSource().getUrl()));
        }

        this.memoryCache.remove(response);
        // The peek is taken relative to the removed response; playback advances only when that
        // next entry is playable at the stored position.
        if (Util.isPlayable(this.memoryCache.peekNext(response), this.posX, this.posY, this.preloadEnabled)) {
            GifPlayerImp.getInstance().play(this.memoryCache.moveToNext());
        }

    }

    @Override
    public void onEnded() {
        if(PatchProxy.proxy(new Object[]{}, this, patchRedirect248, false, 120, new Class[]{}, Void.TYPE).isSupport){
            return ;
        }
        // Nothing advances when no response is current.
        PlayerResponse current = this.memoryCache.getCurrent();
        if (current == null) {
            return;
        }

        // When the next entry is not playable at the stored position, playback still moves on, but
        // only while the finished response's view is visible; a playable next entry always moves
        // on.
        if (!Util.isPlayable(this.memoryCache.peekNext(this.memoryCache.getCurrent()), this.posX, this.posY, this.preloadEnabled)) {
            if (Util.isVisible(this.memoryCache.getCurrent().getRequest().getPlayerView())) {
                GifPlayerImp.getInstance().play(this.memoryCache.moveToNext());
            }
        } else {
            GifPlayerImp.getInstance().play(this.memoryCache.moveToNext());
        }

        // If advancing changed the current response, the finished one's view is hidden so only the
        // new one shows.
        if (current != this.memoryCache.getCurrent()) {
            current.getRequest().getPlayerView().setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onListAdd(PlayerResponse response) {
        if(PatchProxy.proxy(new Object[]{response}, this, patchRedirect248, false, 119, new Class[]{PlayerResponse.class}, Void.TYPE).isSupport){
            return ;
        }
        // A new response becomes current only when the player is idle, yet play is called for
        // every added response.
        if (GifPlayerImp.getInstance().isIdle()) {
            this.memoryCache.setCurrent(response);
        }

        GifPlayerImp.getInstance().play(response);
    }

    @Override
    public void onStopped() {
        if(PatchProxy.proxy(new Object[]{}, this, patchRedirect248, false, 122, new Class[]{}, Void.TYPE).isSupport){
            return ;
        }
        PlayerResponse current = this.memoryCache.getCurrent();
        if (current != null) {
            // A stopped player hides the current view; onReady below makes it visible again once
            // playback is ready.
            current.getRequest().getPlayerView().setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onReady() {
        if(PatchProxy.proxy(new Object[]{}, this, patchRedirect248, false, 121, new Class[]{}, Void.TYPE).isSupport){
            return ;
        }
        PlayerResponse current = this.memoryCache.getCurrent();
        if (current != null) {
            current.getRequest().getPlayerView().setVisibility(View.VISIBLE);
        }

    }

    public void onViewSizeChanged(int width, int height) {
        if(PatchProxy.proxy(new Object[]{width, height}, this, patchRedirect248, false, 126, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport){
            return ;
        }
        // Matches are limited to responses loaded with the very same Context instance, compared by
        // identity.
        if (this.memoryCache.getCurrent() == null) {
            return;
        }

        Context context = this.memoryCache.getCurrent().getContext();
        // The old current view is hidden before the scan, and no playback is started here.
        this.memoryCache.getCurrent().getRequest().getPlayerView().setVisibility(View.INVISIBLE);
        Iterator iterator = this.memoryCache.getAll().iterator();

        while (iterator.hasNext()) {
            PlayerResponse response = (PlayerResponse) iterator.next();
            if (context == response.getContext() && width == response.getRequest().getDataSource().getPosition().getX() && height == response.getRequest().getDataSource().getPosition().getY()) {
                // When several responses match, the last one in cache order becomes current. For
                // example, a call with width 2 and height 0 selects the response whose data source
                // position is x 2, y 0.
                this.memoryCache.setCurrent(response);
            }
        }

    }

    /**
     * Picks the first cached response from the current Context whose position x equals the index,
     * then stops the player, makes it current and plays it. With no current response or no match,
     * playback is left untouched.
     */
    public void selectByIndex(int index) {
        if(PatchProxy.proxy(new Object[]{index}, this, patchRedirect248, false, 125, new Class[]{Integer.TYPE}, Void.TYPE).isSupport){
            return ;
        }
        List<PlayerResponse> rets = new LinkedList();
        if (this.memoryCache.getCurrent() == null) {
            return;
        }

        Context context = this.memoryCache.getCurrent().getContext();
        Iterator iterator = this.memoryCache.getAll().iterator();

        while (iterator.hasNext()) {
            PlayerResponse response = (PlayerResponse) iterator.next();
            if (context == response.getContext() && index == response.getRequest().getDataSource().getPosition().getX()) {
                rets.add(response);
            }
        }

        if (rets.isEmpty()) {
            return;
        }

        PlayerResponse response = rets.get(0);
        GifPlayerImp.getInstance().stop();
        this.memoryCache.setCurrent(response);
        GifPlayerImp.getInstance().play(this.memoryCache.getCurrent());
    }

    public void setPosition(int x, int y) {
        if(PatchProxy.proxy(new Object[]{x, y}, this, patchRedirect248, false, 124, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport){
            return ;
        }
        this.posX = x;
        this.posY = y;
        // Every position change turns preloading off until setPreloadEnabled is called again.
        this.preloadEnabled = false;
        PlayerResponse last = this.memoryCache.getCurrent();
        // A response whose Activity is finishing or destroyed is dropped and current cleared, so
        // the peek below starts from the beginning of the cache.
        if (last != null && last.getContext() instanceof Activity) {
            Activity activity = (Activity) last.getContext();
            // forget a response whose activity is gone
            if (activity.isFinishing() || activity.isDestroyed()) {
                this.memoryCache.remove(last);
                this.memoryCache.setCurrent(null);
                last = null;
            }
        }

        // If the next entry is playable at the new position, the player switches only when there
        // is no current response or its view is hidden; a visible current keeps playing.
        if (Util.isPlayable(this.memoryCache.peekNext(last), x, y, false)) {
            if (last == null || !Util.isVisible(last.getRequest().getPlayerView())) {
                GifPlayerImp.getInstance().stop();
                PlayerResponse response = this.memoryCache.moveToNext();
                GifPlayerImp.getInstance().play(response);
            }
        } else {
            // Otherwise the first response located exactly at x and y becomes current and plays,
            // ending the call.
            Iterator iterator = this.memoryCache.getAll().iterator();

            while (iterator.hasNext()) {
                PlayerResponse response = (PlayerResponse) iterator.next();
                if (Util.isAtPosition(response, x, y)) {
                    GifPlayerImp.getInstance().stop();
                    this.memoryCache.setCurrent(response);
                    GifPlayerImp.getInstance().play(this.memoryCache.getCurrent());
                    return;
                }
            }

            // As a fallback a visible last response resumes, while a hidden one gives way to the
            // next entry; with no last response nothing is played.
            if (last != null) {
                if (Util.isVisible(last.getRequest().getPlayerView())) {
                    GifPlayerImp.getInstance().play(last);
                } else {
                    GifPlayerImp.getInstance().stop();
                    PlayerResponse response = this.memoryCache.moveToNext();
                    GifPlayerImp.getInstance().play(response);
                }
            }
        }

    }

    public void setPreloadEnabled(boolean state) {
        this.preloadEnabled = state;
    }

    /**
     * Builds the disk cache at most once using double-checked locking. The volatile field makes
     * the built instance visible to other threads, such as the download job.
     */
    public static class LazyDiskCacheProvider implements DownLoadJob.DiskCacheProvider {
        public static PatchRedirect patchRedirect;

        public final DiskCache.Factory factory;
        public volatile DiskCache diskCache;

        public LazyDiskCacheProvider(DiskCache.Factory factory) {
            this.factory = factory;
        }

        @Override
        public DiskCache getDiskCache() {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 21, new Class[]{}, DiskCache.class);
            if(result.isSupport){
                return (DiskCache) result.result;
            }
            if (this.diskCache == null) {
                synchronized (this) {
                    if (this.diskCache == null) {
                        this.diskCache = this.factory.build();
                    }

                    // A factory that yields null falls back to an adapter, so callers on this path
                    // get a non-null cache.
                    if (this.diskCache == null) {
                        this.diskCache = new DiskCacheAdapter();
                    }
                }
            }

            return this.diskCache;
        }
    }
}
