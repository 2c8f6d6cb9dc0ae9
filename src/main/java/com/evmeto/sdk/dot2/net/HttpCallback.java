package com.evmeto.sdk.dot2.net;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp callback of the dot uploads. A 2xx answer whose body is the log envelope
 * ({"error": code, "msg": ..., "data": ...}, see LogResponse) with a non-zero error is a failure with
 * that code and msg; any other 2xx answer is a success with the whole body. HTTP errors report the
 * status code, IO failures code -1.
 */
public abstract class HttpCallback implements Callback {

    public static final int CODE_IO_ERROR = -1;

    public abstract void onSuccess(String response);

    public abstract void onFailure(int code, String msg);

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(CODE_IO_ERROR, e == null ? null : e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            if (!response.isSuccessful()) {
                onFailure(response.code(), response.message());
                return;
            }
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            LogResponse logResponse = null;
            try {
                if (text.trim().startsWith("{")) {
                    logResponse = JSON.parseObject(text, LogResponse.class);
                }
            } catch (Exception ignored) {
            }
            if (logResponse != null && logResponse.error != 0) {
                onFailure(logResponse.error, logResponse.msg);
            } else {
                onSuccess(text);
            }
        } finally {
            response.close();
        }
    }
}
