/*
 * Adapts OkHttp's EventListener callbacks to the static SpeedAnalysis recorder. Each override
 * forwards the Call, and for connectStart the remote IP as well, to the matching SpeedAnalysis
 * method and drops its other arguments. One instance serves every call of the client, so it holds
 * no per-call state, only the AnalysisListener it was built with. OkHttp fires callStart first,
 * which creates the record that the later events fill in.
 */
package com.evmeto.lib.hawkeye.probe.speed;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class SpeedEventListener extends EventListener {

    public static PatchRedirect patch$Redirect;

    /**
     * Handed on only in callFailed; no override here passes it along when a call ends normally.
     */
    public AnalysisListener analysisListener;

    public SpeedEventListener(AnalysisListener analysisListener) {
        super();
        this.analysisListener = analysisListener;
    }

    /**
     * The failure reaches the listener with whatever phases were measured so far. ioe.getMessage()
     * can be null, in which case the stored error is null.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        if (PatchProxy.proxy(new Object[]{call, ioe}, this, patch$Redirect, false, 8842,
                new Class[]{Call.class, IOException.class}, void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onCallFailed(call, ioe.getMessage(), analysisListener);
    }

    /**
     * Creates the per-call record; OkHttp fires this before any other event for the call.
     */
    @Override
    public void callStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, patch$Redirect, false, 8826, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onCallStart(call);
    }

    /**
     * Records nothing. The call's cache entry is removed only by SpeedAnalysis.onCallEnd or
     * onCallFailed, and this override calls neither.
     */
    @Override
    public void callEnd(Call call) {
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        if (PatchProxy.proxy(new Object[]{call, domainName}, this, patch$Redirect, false, 8827,
                new Class[]{Call.class, String.class}, void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onDnsStart(call);
    }

    /**
     * The resolved address list is not stored; the IP recorded for the call comes later from
     * connectStart.
     */
    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        if (PatchProxy.proxy(new Object[]{call, domainName, inetAddressList}, this, patch$Redirect, false, 8828,
                new Class[]{Call.class, String.class, List.class}, void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onDnsEnd(call);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (PatchProxy.proxy(new Object[]{call, inetSocketAddress, proxy}, this, patch$Redirect, false, 8829,
                new Class[]{Call.class, InetSocketAddress.class, Proxy.class}, void.class).isSupport) {
            return;
        }
        // getHostAddress yields the numeric address text of the route being tried, not the host
        // name. When OkHttp retries another route, the later attempt overwrites this IP.
        SpeedAnalysis.onConnectStart(call, inetSocketAddress.getAddress().getHostAddress());
    }

    @Override
    public void secureConnectStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, patch$Redirect, false, 8830, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onSecureConnectStart(call);
    }

    /**
     * Secure-connect events fire only for TLS connections, so on plain HTTP the SSL stamps and
     * duration are never set by this class.
     */
    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        if (PatchProxy.proxy(new Object[]{call, handshake}, this, patch$Redirect, false, 8831,
                new Class[]{Call.class, Handshake.class}, void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onSecureConnectEnd(call);
    }

    /**
     * OkHttp fires this after the secure-connect pair, so the TCP duration it closes includes the
     * handshake. The negotiated protocol is ignored.
     */
    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (PatchProxy.proxy(new Object[]{call, inetSocketAddress, proxy, protocol}, this, patch$Redirect, false, 8832,
                new Class[]{Call.class, InetSocketAddress.class, Proxy.class, Protocol.class}, void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onConnectEnd(call);
    }

    /**
     * Only the failure moment is recorded. OkHttp may then try another route, firing connectStart
     * again for the same call.
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        if (PatchProxy.proxy(new Object[]{call, inetSocketAddress, proxy, protocol, ioe}, this, patch$Redirect, false, 8833,
                new Class[]{Call.class, InetSocketAddress.class, Proxy.class, Protocol.class, IOException.class},
                void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onConnectFailed(call);
    }

    @Override
    public void requestHeadersStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, patch$Redirect, false, 8834, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onRequestHeadersStart(call);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        if (PatchProxy.proxy(new Object[]{call, request}, this, patch$Redirect, false, 8835,
                new Class[]{Call.class, Request.class}, void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onRequestHeadersEnd(call);
    }

    @Override
    public void requestBodyStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, patch$Redirect, false, 8836, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onRequestBodyStart(call);
    }

    /**
     * byteCount is boxed only to build the proxy argument array. Body sizes are not recorded
     * anywhere.
     */
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        if (PatchProxy.proxy(new Object[]{call, new Long(byteCount)}, this, patch$Redirect, false, 8837,
                new Class[]{Call.class, long.class}, void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onRequestBodyEnd(call);
    }

    @Override
    public void responseHeadersStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, patch$Redirect, false, 8838, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onResponseHeadersStart(call);
    }

    /**
     * The Response passed here is not stored; a record only gets a Response through
     * SpeedAnalysis.onCallEnd.
     */
    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, patch$Redirect, false, 8839,
                new Class[]{Call.class, Response.class}, void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onResponseHeadersEnd(call);
    }

    @Override
    public void responseBodyStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, patch$Redirect, false, 8840, new Class[]{Call.class}, void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onResponseBodyStart(call);
    }

    /**
     * Closes the receive phase; as with request bodies, the byte count is dropped.
     */
    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (PatchProxy.proxy(new Object[]{call, new Long(byteCount)}, this, patch$Redirect, false, 8841,
                new Class[]{Call.class, long.class}, void.class).isSupport) {
            return;
        }
        SpeedAnalysis.onResponseBodyEnd(call);
    }
}
