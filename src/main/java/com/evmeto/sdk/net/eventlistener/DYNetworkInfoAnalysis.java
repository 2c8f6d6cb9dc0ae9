/*
 * Builds one NetworkInfo timing record per OkHttp Call in a shared static map. onCallStart creates
 * the record. Each later hook stamps System.currentTimeMillis into it, and each end hook computes
 * its stage duration as end minus start. onCallSucceeded or onCallFailed take the record out of
 * the map and hand it to the AnalysisListener. Every hook after onCallStart does nothing to a
 * record when the call has none. Durations assume the matching start hook ran first; otherwise the
 * subtraction uses whatever value the start field holds.
 */
package com.evmeto.sdk.net.eventlistener;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

public class DYNetworkInfoAnalysis {
    public static PatchRedirect patchRedirect;
    /**
     * Keyed by the Call object. ConcurrentHashMap lets hooks for different calls run on different
     * threads. In this class, entries are removed only by onCallSucceeded and onCallFailed.
     */
    public static ConcurrentHashMap<Call, NetworkInfo> networkInfos = new ConcurrentHashMap<>();

    public static void onCallStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patchRedirect, true, 3960, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        // put replaces any record already held for this call.
        NetworkInfo networkInfo = new NetworkInfo();
        networkInfo.setCallStart(System.currentTimeMillis());
        // This is the original request URL. onResponseHeadersEnd later overwrites it with the URL
        // of the response's request.
        networkInfo.setUrl(call.request().url().toString());
        networkInfos.put(call, networkInfo);
    }

    public static void onDnsStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patchRedirect, true, 3961, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        if (networkInfo != null) {
            networkInfo.setDnsStart(System.currentTimeMillis());
        }
    }

    public static void onDnsEnd(Call call, List<InetAddress> inetAddressList) {
        if (PatchProxy.proxy(new Object[]{call, inetAddressList}, null, patchRedirect, true, 3962, new Class[]{Call.class, List.class}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        if (networkInfo != null) {
            networkInfo.setDnsEnd(System.currentTimeMillis());
            // Example: dnsStart 1000 and dnsEnd 1030 give a DNS duration of 30 ms.
            networkInfo.setDnsDuration(networkInfo.getDnsEnd() - networkInfo.getDnsStart());
            // The resolved address inetAddressList is kept as text through setRequestId.
            networkInfo.setRequestId(inetAddressList.toString());
        }
    }

    public static void onConnectStart(Call call, String remoteAddress, AnalysisListener analysisListener) {
        if (PatchProxy.proxy(new Object[]{call, remoteAddress, analysisListener}, null, patchRedirect, true, 3963, new Class[]{Call.class, String.class, AnalysisListener.class}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        if (networkInfo != null) {
            networkInfo.setConnectStart(System.currentTimeMillis());
            // Set on every connect start, so after a retry on another route the record holds the
            // last address tried.
            networkInfo.setRemoteAddress(remoteAddress);
        }
        // The listener is notified even when no record exists, for example for hosts that
        // callStart filtered out.
        if (analysisListener != null) {
            analysisListener.onConnectStart(call.request().url().toString(), remoteAddress);
        }
    }

    public static void onConnectEnd(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patchRedirect, true, 3964, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        if (networkInfo != null) {
            networkInfo.setConnectEnd(System.currentTimeMillis());
            // OkHttp fires connectEnd after secureConnectEnd, so this duration covers the TCP
            // connect plus any TLS handshake.
            networkInfo.setConnectDuration(networkInfo.getConnectEnd() - networkInfo.getConnectStart());
        }
    }

    public static void onSecureConnectStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patchRedirect, true, 3965, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        if (networkInfo != null) {
            networkInfo.setSecureConnectStart(System.currentTimeMillis());
        }
    }

    public static void onSecureConnectEnd(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patchRedirect, true, 3966, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        if (networkInfo != null) {
            networkInfo.setSecureConnectEnd(System.currentTimeMillis());
            // Example: a secure start of 1040 and an end of 1100 give 60 ms.
            networkInfo.setSecureConnectDuration(networkInfo.getSecureConnectEnd() - networkInfo.getSecureConnectStart());
        }
    }

    public static void onConnectFailed(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patchRedirect, true, 3967, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        if (networkInfo != null) {
            // Only a timestamp is stored. If another route is tried, its connect start and end
            // overwrite the connect fields.
            networkInfo.setConnectFailedTime(System.currentTimeMillis());
        }
    }

    public static void onRequestHeadersStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patchRedirect, true, 3968, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        if (networkInfo != null) {
            networkInfo.setRequestHeadersStart(System.currentTimeMillis());
        }
    }

    public static void onRequestHeadersEnd(Call call, Headers headers) {
        if (PatchProxy.proxy(new Object[]{call, headers}, null, patchRedirect, true, 3969, new Class[]{Call.class, Headers.class}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        if (networkInfo != null) {
            // The text of the whole header block is what gets stored through setProtocol. The
            // Headers object itself goes to requestHeaders.
            networkInfo.setProtocol(headers.toString());
            networkInfo.setRequestHeaders(headers);
            networkInfo.setRequestHeadersEnd(System.currentTimeMillis());
            networkInfo.setRequestHeadersDuration(networkInfo.getRequestHeadersEnd() - networkInfo.getRequestHeadersStart());
        }
    }

    public static void onRequestBodyStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patchRedirect, true, 3970, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        if (networkInfo != null) {
            networkInfo.setRequestBodyStart(System.currentTimeMillis());
        }
    }

    public static void onRequestBodyEnd(Call call, long byteCount) {
        if (PatchProxy.proxy(new Object[]{call, new Long(byteCount)}, null, patchRedirect, true, 3971, new Class[]{Call.class, Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        if (networkInfo != null) {
            networkInfo.setRequestBodyEnd(System.currentTimeMillis());
            // Example: a start of 2000, an end of 2012 and 512 bytes store 512 bytes and a 12 ms
            // duration.
            networkInfo.setRequestBodyBytes(byteCount);
            networkInfo.setRequestBodyDuration(networkInfo.getRequestBodyEnd() - networkInfo.getRequestBodyStart());
        }
    }

    /**
     * OkHttp runs onResponseHeadersStart before this method. The duration below depends on that
     * order, even though the start method appears later in the file.
     */
    public static void onResponseHeadersEnd(Call call, int statusCode, Headers headers, String url, Context context) {
        if (PatchProxy.proxy(new Object[]{call, new Integer(statusCode), headers, url, context}, null, patchRedirect, true, 3973, new Class[]{Call.class, Integer.TYPE, Headers.class, String.class, Context.class}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        if (networkInfo != null) {
            // Replaces the URL stored at call start with the URL of the request that produced this
            // response.
            networkInfo.setUrl(url);
            networkInfo.setResponseHeaders(headers);
            networkInfo.setStatusCode(statusCode);
            networkInfo.setResponseHeadersEnd(System.currentTimeMillis());
            networkInfo.setResponseHeadersDuration(networkInfo.getResponseHeadersEnd() - networkInfo.getResponseHeadersStart());
        }
    }

    public static void onResponseHeadersStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patchRedirect, true, 3972, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        if (networkInfo != null) {
            networkInfo.setResponseHeadersStart(System.currentTimeMillis());
        }
    }

    public static void onResponseBodyStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patchRedirect, true, 3974, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        if (networkInfo != null) {
            networkInfo.setResponseBodyStart(System.currentTimeMillis());
        }
    }

    public static void onResponseBodyEnd(Call call, long byteCount) {
        if (PatchProxy.proxy(new Object[]{call, new Long(byteCount)}, null, patchRedirect, true, 3975, new Class[]{Call.class, Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        if (networkInfo != null) {
            networkInfo.setResponseBodyEnd(System.currentTimeMillis());
            networkInfo.setResponseBodyBytes(byteCount);
            networkInfo.setResponseBodyDuration(networkInfo.getResponseBodyEnd() - networkInfo.getResponseBodyStart());
        }
    }

    /**
     * Closes out a successful call. The record leaves the map whether or not it exists, so any
     * later hook for this call finds nothing.
     */
    public static void onCallSucceeded(Call call, Context context, AnalysisListener analysisListener, Response response) {
        if (PatchProxy.proxy(new Object[]{call, context, analysisListener, response}, null, patchRedirect, true, 3976, new Class[]{Call.class, Context.class, AnalysisListener.class, Response.class}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        networkInfos.remove(call);
        if (networkInfo != null) {
            networkInfo.setCallEnd(System.currentTimeMillis());
            // setStartTime receives the whole call duration, callEnd minus callStart. Example:
            // 5000 minus 4200 gives 800 ms.
            networkInfo.setStartTime(networkInfo.getCallEnd() - networkInfo.getCallStart());
            // The numeric network type, from 0 to 5, goes into the error code field, and the SIM
            // operator label goes into the host field.
            networkInfo.setErrorCode(DYTelephonyManager.getNetworkTypeForUrl(context, networkInfo.getUrl()));
            networkInfo.setHost(DYTelephonyManager.getSimOperator(context));
            networkInfo.setResponse(response);
            if (analysisListener != null) {
                analysisListener.onAnalysisComplete(networkInfo);
            }
        }
    }

    public static void onCallFailed(Call call, IOException iOException, Context context, AnalysisListener analysisListener) {
        if (PatchProxy.proxy(new Object[]{call, iOException, context, analysisListener}, null, patchRedirect, true, 3977, new Class[]{Call.class, IOException.class, Context.class, AnalysisListener.class}, Void.TYPE).isSupport) {
            return;
        }
        NetworkInfo networkInfo = networkInfos.get(call);
        networkInfos.remove(call);
        if (networkInfo != null) {
            // On failure the current time is stored through setRequestStart, and no call duration
            // is computed. The exception message becomes the record's message and may be null.
            networkInfo.setRequestStart(System.currentTimeMillis());
            networkInfo.setErrorCode(DYTelephonyManager.getNetworkTypeForUrl(context, networkInfo.getUrl()));
            networkInfo.setHost(DYTelephonyManager.getSimOperator(context));
            networkInfo.setMessage(iOException.getMessage());
            if (analysisListener != null) {
                analysisListener.onAnalysisComplete(networkInfo);
            }
        }
    }
}
