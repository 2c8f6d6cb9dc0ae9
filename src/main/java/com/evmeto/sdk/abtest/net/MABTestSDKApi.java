package com.evmeto.sdk.abtest.net;

import com.evmeto.sdk.abtest.ABTestBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * A/B test groups assigned to one device, used by the debug mock tool (SdkABTestDataMockUtil).
 */
public interface MABTestSDKApi {

    @GET("v1/abt/getTestCases")
    Observable<List<ABTestBean>> getTestCases(@Query("did") String deviceId, @Query("uuid") String uuid);
}
