/*
 * Pairs a request with the file it resolved to and the Context it was loaded in. The engine builds
 * one for each delivered file and keeps it in the memory cache, where playback and position
 * lookups read it. Equality is based on value, so a repeated delivery of the same file for an
 * equal request compares equal to the earlier one.
 */
package com.evmeto.tribe.lib.mp4.load;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.File;
import java.util.Objects;

public class PlayerResponse {
    public static PatchRedirect patchRedirect;
    public final Request request;
    public final File file;
    /**
     * The engine compares this by identity to keep selection within one screen's responses.
     */
    public final Context context;

    public PlayerResponse(Request request, File file, Context context) {
        this.request = request;
        this.file = file;
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public File getFile() {
        return this.file;
    }

    public Request getRequest() {
        return this.request;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 92, new Class[]{Object.class}, Boolean.TYPE);
        if(result.isSupport){
            return (Boolean) result.result;
        }
        if (this == obj) {
            return true;
        } else if (obj != null && PlayerResponse.class == obj.getClass()) {
            PlayerResponse other = (PlayerResponse) obj;
            // Equal when the requests are equal (same data source and view), the file paths match
            // as strings, and the contexts are equal; listeners never take part.
            return !Objects.equals(this.request, other.request) ? false : (!this.file.getPath().equals(other.file.getPath()) ? false : Objects.equals(this.context, other.context));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 93, new Class[]{}, Integer.TYPE);
        if(result.isSupport){
            return (Integer) result.result;
        }
        // Hashes the same three parts that equals compares, using the file object for the file.
        return Objects.hash(new Object[]{this.request, this.file, this.context});
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 94, new Class[]{}, String.class);
        if(result.isSupport){
            return (String) result.result;
        }
        return "PlayerResponse{request=" + this.request + ", file=" + this.file + ", context=" + this.context + "}";
    }
}
