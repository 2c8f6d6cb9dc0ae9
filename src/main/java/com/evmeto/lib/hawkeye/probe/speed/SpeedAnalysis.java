/*
 * Keeps per-call timing records for OkHttp calls and turns pairs of event timestamps into phase
 * durations. onCallStart creates a NetworkInfo in the shared static cache. Each later event method
 * looks up the record by the same Call and stamps it with System.currentTimeMillis, and each end
 * method subtracts its start stamp to store a duration in milliseconds. onCallEnd and onCallFailed
 * take the record out of the cache and hand it to the listener passed in. Only onCallStart adds
 * entries, so events for a call that never went through it are dropped silently.
 */
package com.evmeto.lib.hawkeye.probe.speed;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Response;

public class SpeedAnalysis {

    /**
     * Every method first passes its arguments to PatchProxy.proxy with this field, and when that
     * reports isSupport the method returns before touching the cache.
     */
    public static PatchRedirect patch$Redirect;

    // Timing data of the calls still in flight
    public static ConcurrentHashMap<Call, NetworkInfo> cache = new ConcurrentHashMap<>();

    /**
     * Must run before any other method for the call, because it is the only place a record is
     * created. Calling it again with the same Call replaces the old record and all its earlier
     * stamps. The Call must be non-null, since ConcurrentHashMap rejects null keys.
     */
    public static void onCallStart(Call call) {
        // If this returns early, no entry exists, so every later event method for this call finds
        // nothing and does nothing.
        if (PatchProxy.proxy(new Object[]{call}, null, patch$Redirect, true, 8805, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = new NetworkInfo();
        networkInfo.setCallStartTime(System.currentTimeMillis());
        cache.put(call, networkInfo);

    }

    public static void onDnsStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patch$Redirect, true, 8806, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);
        // A missing record means onCallStart never ran for this call or the call already ended, so
        // the event is ignored rather than starting a partial record.
        if (null == networkInfo) {
            return;
        }
        networkInfo.setDnsStartTime(System.currentTimeMillis());

    }

    public static void onDnsEnd(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patch$Redirect, true, 8807, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);
        if (null == networkInfo) {
            return;
        }
        networkInfo.setDnsEndTime(System.currentTimeMillis());

        // Example: dnsStart stamped at 1000 and dnsEnd at 1042 gives a dnsTime of 42 ms.
        networkInfo.setDnsTime(networkInfo.getDnsEndTime() - networkInfo.getDnsStartTime());

    }

    /**
     * If OkHttp tries another route after a failed connect, this runs again and overwrites both
     * the start stamp and the IP, so tcpTime and connectIP describe only the last attempt.
     */
    public static void onConnectStart(Call call, String ip) {
        if (PatchProxy.proxy(new Object[]{call, ip}, null, patch$Redirect, true, 8808,
                new Class[]{Call.class, String.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);
        if (null == networkInfo) {
            return;
        }
        networkInfo.setTcpStartTime(System.currentTimeMillis());

        networkInfo.setConnectIP(ip);

    }

    public static void onSecureConnectStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patch$Redirect, true, 8810, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);
        if (null == networkInfo) {
            return;
        }
        networkInfo.setSslStartTime(System.currentTimeMillis());

    }

    public static void onSecureConnectEnd(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patch$Redirect, true, 8811, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);
        if (null == networkInfo) {
            return;
        }
        networkInfo.setSslEndTime(System.currentTimeMillis());

        // Example: secure start at 130 and secure end at 210 give an sslTime of 80 ms.
        networkInfo.setSslTime(networkInfo.getSslEndTime() - networkInfo.getSslStartTime());

    }

    /**
     * OkHttp fires secureConnectStart and secureConnectEnd between connectStart and connectEnd, so
     * tcpTime spans the TLS handshake as well. For example, a connect from 100 to 215 gives a
     * tcpTime of 115 even though sslTime is 80.
     */
    public static void onConnectEnd(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patch$Redirect, true, 8809, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);
        if (null == networkInfo) {
            return;
        }
        networkInfo.setTcpEndTime(System.currentTimeMillis());

        networkInfo.setTcpTime(networkInfo.getTcpEndTime() - networkInfo.getTcpStartTime());

    }

    /**
     * Only the failure moment is stamped and no duration is computed. The record stays in the
     * cache, so a retry on another route can keep filling it.
     */
    public static void onConnectFailed(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patch$Redirect, true, 8812, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }
        NetworkInfo networkInfo = cache.get(call);
        if (null == networkInfo) {
            return;
        }
        networkInfo.setConnectFailedTime(System.currentTimeMillis());

    }


    public static void onRequestHeadersStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patch$Redirect, true, 8813, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);
        if (null == networkInfo) {
            return;
        }
        networkInfo.setRequestHeadersStartTime(System.currentTimeMillis());

    }

    public static void onRequestHeadersEnd(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patch$Redirect, true, 8814, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);
        if (null == networkInfo) {
            return;
        }
        networkInfo.setRequestHeadersEndTime(System.currentTimeMillis());

        // Example: headers started at 300 and ended at 302 give a requestHeadersTime of 2 ms.
        networkInfo.setRequestHeadersTime(networkInfo.getRequestHeadersEndTime() - networkInfo.getRequestHeadersStartTime());

    }

    public static void onRequestBodyStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patch$Redirect, true, 8815, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);
        if (null == networkInfo) {
            return;
        }
        networkInfo.setRequestBodyStartTime(System.currentTimeMillis());

    }

    public static void onRequestBodyEnd(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patch$Redirect, true, 8816, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);
        if (null == networkInfo) {
            return;
        }
        networkInfo.setRequestBodyEndTime(System.currentTimeMillis());

        networkInfo.setRequestBodyTime(networkInfo.getRequestBodyEndTime() - networkInfo.getRequestBodyStartTime());

    }

    public static void onResponseHeadersStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patch$Redirect, true, 8817, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);
        if (null == networkInfo) {
            return;
        }
        networkInfo.setResponseHeadersStartTime(System.currentTimeMillis());

    }

    public static void onResponseHeadersEnd(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patch$Redirect, true, 8818, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);
        if (null == networkInfo) {
            return;
        }
        networkInfo.setResponseHeadersEndTime(System.currentTimeMillis());

        networkInfo.setResponseHeadersTime(networkInfo.getResponseHeadersEndTime() - networkInfo.getResponseHeadersStartTime());

    }


    public static void onResponseBodyStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patch$Redirect, true, 8819, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);
        if (null == networkInfo) {
            return;
        }
        networkInfo.setResponseBodyStartTime(System.currentTimeMillis());

    }

    public static void onResponseBodyEnd(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, null, patch$Redirect, true, 8820, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);
        if (null == networkInfo) {
            return;
        }

        networkInfo.setResponseBodyEndTime(System.currentTimeMillis());

        // Example: body reading from 500 to 640 gives a responseBodyTime of 140 ms.
        networkInfo.setResponseBodyTime(networkInfo.getResponseBodyEndTime() - networkInfo.getResponseBodyStartTime());

    }


    /**
     * Closes a record for a call that finished with a response: it stamps the end, computes the
     * total duration, attaches the Response and passes the record to the listener.
     */
    public static void onCallEnd(Call call, Response response, AnalysisListener listener) {
        if (PatchProxy.proxy(new Object[]{call, response, listener}, null, patch$Redirect, true, 8821,
                new Class[]{Call.class, Response.class, AnalysisListener.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);

        // The record is removed before the null check and before the listener runs, so any event
        // arriving later for this Call finds no record.
        cache.remove(call);

        if (null == networkInfo) {
            return;
        }

        networkInfo.setCallEndTime(System.currentTimeMillis());

        // Example: a call started at 1000 and ended at 1650 gives a callTime of 650 ms.
        networkInfo.setCallTime(networkInfo.getCallEndTime() - networkInfo.getCallStartTime());

        // The Response is attached so the listener can read its status and body from the record.
        networkInfo.setResponse(response);

        // With a null listener the finished record is simply discarded.
        if (null != listener) {
            listener.analysisNetworkInfo(networkInfo);
        }

    }

    /**
     * Closes a record for a failed call. Unlike onCallEnd, it computes no callTime and attaches no
     * Response. It stores only the failure stamp and the message, so the listener receives
     * whatever phase durations were filled before the failure.
     */
    public static void onCallFailed(Call call, String message, AnalysisListener listener) {
        if (PatchProxy.proxy(new Object[]{call, message, listener}, null, patch$Redirect, true, 8822,
                new Class[]{Call.class, String.class, AnalysisListener.class}, void.class).isSupport) {
            return;
        }

        NetworkInfo networkInfo = cache.get(call);

        cache.remove(call);

        if (null == networkInfo) {
            return;
        }

        networkInfo.setCallFailedTime(System.currentTimeMillis());

        networkInfo.setError(message);

        if (null != listener) {
            listener.analysisNetworkInfo(networkInfo);
        }

    }


}
