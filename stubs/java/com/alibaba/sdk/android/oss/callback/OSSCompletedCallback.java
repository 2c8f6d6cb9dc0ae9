// Stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), which would talk to
// Aliyun's servers: objects are PUT over plain HTTP to the endpoint the app hands the client when it is
// an http:// address (the backend stand-in's), else recorded locally; no outside host is called. Only
// the members this app uses.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

public interface OSSCompletedCallback<T1 extends OSSRequest, T2 extends OSSResult> {
    void onSuccess(T1 request, T2 result);

    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
