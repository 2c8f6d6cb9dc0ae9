/*
 * Adapts Retrofit's two callback methods into onSuccess and onFailed hooks that subclasses
 * override; both default to no-ops, so an outcome a subclass does not override is silently
 * dropped.
 */
package com.evmeto.comment.data.http.retrofit;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 接口回调助手
 */

public class BaseCallback<T> implements Callback<T> {
    /**
     * Shared by all instances; each method passes it to PatchProxy.proxy and returns early if that
     * reports isSupport.
     */
    public static PatchRedirect patchRedirect;

    public void onSuccess(T data) {
    }

    public void onFailed() {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (PatchProxy.proxy(new Object[]{call, t}, this, patchRedirect, false, 4091, new Class[]{Call.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        t.printStackTrace();
        onFailed();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, patchRedirect, false, 4090, new Class[]{Call.class, Response.class}, Void.TYPE).isSupport) {
            return;
        }
        // Retrofit's isSuccessful covers status 200–299; a 204 reply with no body still fails
        // here, as does any 4xx or 5xx.
        if (!response.isSuccessful() || response.body() == null) {
            onFailed();
        } else {
            onSuccess(response.body());
        }
    }
}
