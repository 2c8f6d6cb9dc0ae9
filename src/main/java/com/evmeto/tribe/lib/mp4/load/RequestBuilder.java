/*
 * Collects a data source and listeners through chained calls, then into builds a Request for a
 * given player view. It hands that request, with the builder's Context, to the engine reached
 * through the tribe gif's context. The data source must be set before into; the listener list is
 * optional and is shared by reference with every request built.
 */
package com.evmeto.tribe.lib.mp4.load;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.lib.mp4.DataSource;
import com.evmeto.tribe.lib.mp4.TribeGif;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;

public class RequestBuilder {
    public static PatchRedirect patchRedirect;
    public final TribeGif tribeGif;
    public final RequestManager requestManager;
    public final Context context;
    /**
     * Null until the first non-null listener is added; every request built receives this same list
     * object.
     */
    public List<RequestListener> listeners;
    /**
     * Must be set before into, otherwise into returns without loading.
     */
    public DataSource dataSource;

    public RequestBuilder(TribeGif tribeGif, RequestManager requestManager, Context context) {
        this.tribeGif = tribeGif;
        this.requestManager = requestManager;
        this.context = context;
    }

    /**
     * Delegates to createRequest, which supplies the builder's current listener list.
     */
    private Request buildRequest(DataSource dataSource, PlayerView playerView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dataSource, playerView}, this, patchRedirect, false, 17, new Class[]{DataSource.class, PlayerView.class}, Request.class);
        if(result.isSupport){
            return (Request) result.result;
        }
        return this.createRequest(dataSource, playerView);
    }

    public RequestBuilder addListener(RequestListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 18, new Class[]{RequestListener.class}, RequestBuilder.class);
        if(result.isSupport){
            return (RequestBuilder) result.result;
        }
        // Null listeners are ignored, and duplicates are kept, so a listener added twice is called
        // twice.
        if (listener != null) {
            if (this.listeners == null) {
                this.listeners = new ArrayList();
            }

            this.listeners.add(listener);
        }

        return this;
    }

    public void into(PlayerView playerView) {
        if(PatchProxy.proxy(new Object[]{playerView}, this, patchRedirect, false, 16, new Class[]{PlayerView.class}, Void.TYPE).isSupport){
            return ;
        }
        // Without a data source nothing is loaded, and no listener is told of a failure.
        if (this.dataSource == null) {
            return;
        }

        Request request = this.buildRequest(this.dataSource, playerView);
        // With a disk cache hit, listeners may be called before this returns.
        tribeGif.getGifContext().getEngine().load(request, this.context);
    }

    public RequestBuilder setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public Request createRequest(DataSource dataSource, PlayerView playerView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dataSource, playerView}, this, patchRedirect, false, 19, new Class[]{DataSource.class, PlayerView.class}, Request.class);
        if(result.isSupport){
            return (Request) result.result;
        }
        // Passes the list itself, so listeners added after into still reach a request that is
        // already loading.
        return Request.create(dataSource, playerView, this.listeners);
    }
}
