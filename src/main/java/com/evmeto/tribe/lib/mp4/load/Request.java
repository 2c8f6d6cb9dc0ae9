/*
 * Holds what to play (the data source), where to show it (the player view) and which listeners to
 * notify. The engine uses the data source URL as the cache key, the position for selection, and
 * the view for visibility changes. Equality and hashing use only the data source and view, so
 * requests that differ only in their listeners count as the same request.
 */
package com.evmeto.tribe.lib.mp4.load;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.lib.mp4.DataSource;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;
import java.util.Objects;

public class Request {
    public static PatchRedirect patchRedirect;
    public final DataSource dataSource;
    public final PlayerView playerView;
    /**
     * May be null. The list object is the builder's own, not a copy, so listeners added later
     * through that builder also appear here.
     */
    public final List<RequestListener> listeners;

    public Request(DataSource dataSource, PlayerView playerView, List<RequestListener> listeners) {
        this.dataSource = dataSource;
        this.playerView = playerView;
        this.listeners = listeners;
    }

    /**
     * Builds the request directly from the given parts, storing each one as passed.
     */
    public static Request create(DataSource dataSource, PlayerView playerView, List<RequestListener> listeners){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dataSource, playerView, listeners}, null, patchRedirect, true, 88, new Class[]{DataSource.class, PlayerView.class, List.class}, Request.class);
        if(result.isSupport){
            return (Request) result.result;
        }
        return new Request(dataSource, playerView, listeners);
    }

    public DataSource getDataSource() {
        return this.dataSource;
    }

    public PlayerView getPlayerView() {
        return this.playerView;
    }

    public List<RequestListener> getListeners() {
        return this.listeners;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 89, new Class[]{Object.class}, Boolean.TYPE);
        if(result.isSupport){
            return (Boolean) result.result;
        }
        if (this == obj) {
            return true;
        } else if (obj != null && Request.class == obj.getClass()) {
            Request other = (Request) obj;
            // Listeners are ignored, so two requests for the same source and view are equal even
            // when their listener lists differ.
            return !Objects.equals(this.dataSource, other.dataSource) ? false : Objects.equals(this.playerView, other.playerView);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 90, new Class[]{}, Integer.TYPE);
        if(result.isSupport){
            return (Integer) result.result;
        }
        // Uses the same two fields as equals, keeping equal requests on equal hash codes.
        return Objects.hash(new Object[]{this.dataSource, this.playerView});
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 91, new Class[]{}, String.class);
        if(result.isSupport){
            return (String) result.result;
        }
        // Listeners are omitted from the text.
        return "Request{dataSource=" + this.dataSource + ", playerView=" + this.playerView + "}";
    }
}
