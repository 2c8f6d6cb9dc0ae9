/*
 * Entry point for clip requests tied to one screen: each load call builds a new RequestBuilder
 * that carries the shared TribeGif, this manager and the screen's context, with the data source
 * already set, ready for into(...).
 */
package com.evmeto.tribe.lib.mp4.load;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.lib.mp4.DataSource;
import com.evmeto.tribe.lib.mp4.TribeGif;

/**
 * Starts clip requests for one screen: load(source).into(playerView).
 */
public class RequestManager {
    public static PatchRedirect patchRedirect;

    public final TribeGif tribeGif;
    public final Context context;

    public RequestManager(TribeGif tribeGif, Context context) {
        this.tribeGif = tribeGif;
        this.context = context;
    }

    public RequestBuilder load(DataSource dataSource) {
        return new RequestBuilder(tribeGif, this, context).setDataSource(dataSource);
    }
}
