/*
 * Receives the result of loading test cases: either the parsed list or an error message.
 */
package com.evmeto.sdk.abtest;

import java.util.List;

public interface ABTestDataCallback {

    void onDataLoaded(List<ABTestBean> lists);

    void onError(String errorMsg);
}
