package com.dranorex.im.base;

/**
 * Result of an IM operation: onSuccess with its data (a provider, a list of messages, a send
 * result ...), onError with the module that failed and the SDK's code and text.
 */
public interface IMKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
