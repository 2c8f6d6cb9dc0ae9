// Stand-in for Umeng U-Verify (one-key login) SDK: com.umeng.umverify.listener.UMTokenResultListener.
package com.umeng.umverify.listener;

/** Receives the JSON result of a token request: success with code and token, or failure. */
public interface UMTokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
