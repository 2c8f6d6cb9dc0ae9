// Stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), which would talk to
// Aliyun's servers: objects are PUT over plain HTTP to the endpoint the app hands the client when it is
// an http:// address (the backend stand-in's), else recorded locally; no outside host is called. Only
// the members this app uses.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {
    /**
     * Stores the request's file under its bucket and key on a worker thread; progress and the
     * result go to the request's progress callback and to completedCallback.
     */
    void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback);
}
