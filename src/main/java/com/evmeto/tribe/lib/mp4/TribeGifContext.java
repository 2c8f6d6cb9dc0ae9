/*
 * Pairs a Context with the Engine; TribeGif builds one in its constructor and reaches the engine
 * only through it, and both fields are final.
 */
package com.evmeto.tribe.lib.mp4;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.lib.mp4.load.Engine;

public class TribeGifContext {


  public static PatchRedirect patchRedirect;
  public final Context context;
  public final Engine engine;

  public TribeGifContext(Context context, Engine engine) {
    this.context = context;
    this.engine = engine;
  }

  public Context getContext() {
    return context;
  }

  public Engine getEngine() {
    return engine;
  }
}
