/*
 * Runnable that carries one request to the shared HttpPoster when a pool thread runs it. The JSON
 * is turned into a string in the constructor, so later changes to the object are not sent.
 */
package com.umeng.umverify.c;

import com.evmeto.lib.huskar.base.PatchRedirect;

import org.json.JSONObject;

public final class PostTask implements Runnable {
    public static PatchRedirect patch$Redirect;
    public String url;
    public String body;
    public ResponseCallback callback;

    public PostTask(String url, JSONObject object, ResponseCallback callback) {
        this.url = url;
        this.body = object.toString();
        this.callback = callback;
    }

    @Override
    public  final  void run() {
        try {
            HttpPoster poster = HttpPoster.Holder.getInstance();
            poster.post(this.url, this.body, this.callback);
        } catch (Exception e) {
            callback.onFailure();
        }

    }
}
