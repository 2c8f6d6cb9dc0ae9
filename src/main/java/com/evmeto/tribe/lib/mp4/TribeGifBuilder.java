/*
 * Assembles a TribeGif. For each of its public fields still null, it creates a memory cache, an
 * internal-cache disk cache factory or an Engine, then pairs them with a new
 * RequestManagerRetriever.
 */
package com.evmeto.tribe.lib.mp4;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.lib.mp4.cache.DiskCache;
import com.evmeto.tribe.lib.mp4.cache.InternalCacheDiskCacheFactory;
import com.evmeto.tribe.lib.mp4.cache.MemoryCache;
import com.evmeto.tribe.lib.mp4.load.Engine;
import com.evmeto.tribe.lib.mp4.manager.RequestManagerRetriever;

public final class TribeGifBuilder {


  public static PatchRedirect patchRedirect;
  public Engine engine;
  public MemoryCache memoryCache;
  public DiskCache.Factory diskCacheFactory;


  public TribeGif build(Context context) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 98, new Class[]{Context.class}, TribeGif.class);
    if (result.isSupport) {

      return (TribeGif) result.result;
    }
    // Fields set before build are kept, and the ones created here stay in the builder, so a second
    // build on the same builder shares the caches and engine but gets a new retriever.
    if (memoryCache == null) {
      memoryCache = new MemoryCache();
    }
    if (diskCacheFactory == null) {
      diskCacheFactory = new InternalCacheDiskCacheFactory(context);
    }

    // A preset engine keeps whatever caches it was given, while the memoryCache field still goes
    // to TribeGif, so the two caches can differ.
    if (engine == null) {
      engine = new Engine(diskCacheFactory, memoryCache);
    }

    RequestManagerRetriever requestManagerRetriever = new RequestManagerRetriever();
    return new TribeGif(
        context,
        requestManagerRetriever,
        engine,
        memoryCache
        );
  }
}
