/*
 * Unwraps the protobuf CommonRsp envelope: a body status of 200 passes its raw data bytes to
 * onDataReceived, any other status goes to onError and then to the shared ErrorHelper, and a
 * transport failure or empty body reports code -1 with an empty message.
 */
package com.evmeto.comment.data.http.retrofit;

import com.evmeto.comment.bean.ApiPBProto;
import com.evmeto.comment.module.ErrorHelper;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.google.protobuf.ByteString;

import retrofit2.Call;
import retrofit2.Response;

public abstract class CommonCallback<T> extends BaseCallback<ApiPBProto.CommonRsp> {

    public static PatchRedirect patchRedirect2;

    /**
     * Replaces the base version entirely, so onFailed is never reached for this type.
     */
    @Override
    public void onFailure(Call<ApiPBProto.CommonRsp> call, Throwable t) {
        t.printStackTrace();
        onError(-1, "");
    }

    @Override
    public void onResponse(Call<ApiPBProto.CommonRsp> call, Response<ApiPBProto.CommonRsp> response) {
        ApiPBProto.CommonRsp rsp = response.body();

        // The HTTP status is not checked here; only a missing body counts as a failed response.
        if (rsp == null) {
            onError(-1, "");
            return;
        }
        int code = rsp.getStatusCode();
        String msg = rsp.getMsg();
        if (code == 200) { // 成功
            onDataReceived(rsp.getData());
        } else {
            onError(code, msg);

            // Runs after the subclass's onError, so the global toast or log follows local
            // handling.
            ErrorHelper.getInstance().handleError(code, msg);
        }
    }

    /**
     * 接口请求失败
     */
    public abstract void onError(int code, String message);

    /**
     * 接口返回正确数据
     */
    public abstract void onDataReceived(ByteString data);
}
