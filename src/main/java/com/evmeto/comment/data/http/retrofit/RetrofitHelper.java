/*
 * Builds the comment service's base URL from the HTTPS flag and host in Const, but returns a
 * Retrofit instance only when the patch hook supplies one.
 */
package com.evmeto.comment.data.http.retrofit;

import com.evmeto.comment.utils.Const;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import retrofit2.Retrofit;

public class RetrofitHelper {

    public static PatchRedirect patchRedirect;

    public static Retrofit getRetrofit() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5360, new Class[0], Retrofit.class);
        if (proxyResult.isSupport) {
            return (Retrofit) proxyResult.result;
        }

        boolean enable = Const.isHttps;

        // 仅拼接地址，不创建 Retrofit 实例
        String mHostUrl = (enable ? "https://" : "http://") + Const.CommentURL.host + "/";

        // Without a patch result, callers receive null and must handle it.
        return null;
    }
}
