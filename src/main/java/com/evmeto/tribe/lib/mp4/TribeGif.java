/*
 * Holds the process-wide TribeGif singleton, built lazily by TribeGifBuilder from the application
 * context. It exposes the request manager retriever, the memory cache and the engine context. get
 * creates the instance on first use under a class lock, and initialize and buildInstance do the
 * actual build. An Activity reaches its RequestManager through get and the retriever. The instance
 * methods pass their arguments unchanged to the engine or to the memory cache. Apart from the
 * constructor, the getters and with, each method first lets PatchProxy return a patched result.
 */
package com.evmeto.tribe.lib.mp4;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.lib.mp4.cache.MemoryCache;
import com.evmeto.tribe.lib.mp4.load.Engine;
import com.evmeto.tribe.lib.mp4.load.RequestManager;
import com.evmeto.tribe.lib.mp4.manager.RequestManagerRetriever;

public class TribeGif {

  public static PatchRedirect patchRedirect;
  public static volatile TribeGif instance;
  /**
   * True only while initialize is running buildInstance.
   */
  public static volatile boolean initializing;

  public final RequestManagerRetriever requestManagerRetriever;

  public final TribeGifContext gifContext;

  public final MemoryCache memoryCache;

  public TribeGif(
      Context context,
      RequestManagerRetriever requestManagerRetriever,
      Engine engine,
      MemoryCache memoryCache
  ) {
    this.requestManagerRetriever = requestManagerRetriever;
    // The engine is not kept in its own field; it is reached only through gifContext.
    this.gifContext = new TribeGifContext(context, engine);
    this.memoryCache = memoryCache;
  }

  public static void initialize(@NonNull Context context) {

    if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 80, new Class[]{Context.class}, Void.TYPE).isSupport) {

      return;
    }
    // A nested or concurrent initialize while a build is running throws instead of building twice.
    if (initializing) {
      throw new IllegalStateException("is isInitializing");
    }
    initializing = true;
    // Calling initialize directly, rather than through get, replaces any existing instance with a
    // new one.
    buildInstance(context);
    initializing = false;
  }

  public static TribeGif get(@NonNull Context context) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 78, new Class[]{Context.class}, TribeGif.class);
    if (result.isSupport) {

      return (TribeGif) result.result;
    } else if (instance == null) {
      synchronized (TribeGif.class) {
        if (instance == null) {
          TribeGif.initialize(context);
        }
      }
    }
    return instance;
  }

  public static RequestManagerRetriever getRetriever(@Nullable Context context) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 83, new Class[]{Context.class}, RequestManagerRetriever.class);
    if (result.isSupport) {

      return (RequestManagerRetriever) result.result;
    }
    return get(context).getRequestManagerRetriever();
  }

  public static void buildInstance(@NonNull Context context) {

    if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 81, new Class[]{Context.class}, Void.TYPE).isSupport) {
      return;
    }
    // Only the application context reaches the builder, so the singleton does not hold on to an
    // Activity or any other short-lived context passed in.
    Context applicationContext = context.getApplicationContext();
    instance = new TribeGifBuilder().build(applicationContext);
  }


  public static RequestManager getRequestManager(Activity activity) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 82, new Class[]{Activity.class}, RequestManager.class);
    if (result.isSupport) {

      return (RequestManager) result.result;
    }
    // The activity is used twice: once to find the TribeGif instance, creating it on first use,
    // and once for the retriever's own lookup.
    return getRetriever(activity).get(activity);
  }

  /**
   * Same as getRequestManager: the request manager of the activity's player requests.
   */
  public static RequestManager with(Activity activity) {
    return getRequestManager(activity);
  }


  public MemoryCache getMemoryCache() {
    return memoryCache;
  }

  public RequestManagerRetriever getRequestManagerRetriever() {
    return requestManagerRetriever;
  }

  public TribeGifContext getGifContext() {
    return gifContext;
  }

  public void setSize(int w, int h) {

    if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h)}, this, patchRedirect, false, 86, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {

      return;
    }
    gifContext.getEngine().onViewSizeChanged(w, h);
  }

  public void trimMemory(int level) {
    if (PatchProxy.proxy(new Object[]{new Integer(level)}, this, patchRedirect, false, 85, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
      return;
    }

    gifContext.getEngine().selectByIndex(level);

  }

  public void setBounds(int width, int height) {

    if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, 84, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {

      return;
    }
    gifContext.getEngine().setPosition(width, height);
  }

  public void clearMemory(Context context) {

    if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 79, new Class[]{Context.class}, Void.TYPE).isSupport) {

      return;
    }
    memoryCache.clearMemory(context);
  }

  public void setPaused(boolean paused) {

    if (PatchProxy.proxy(new Object[]{new Byte(paused ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 87, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {

      return;
    }
    gifContext.getEngine().setPreloadEnabled(paused);
  }
}
