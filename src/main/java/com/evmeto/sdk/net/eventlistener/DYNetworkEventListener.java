/*
 * Hooks into OkHttp's per-call event stream and forwards each stage to the static recorder in
 * DYNetworkInfoAnalysis, which keeps one timing record per Call. The stages are call start, DNS,
 * connect, TLS, request and response headers and bodies, and failure. callStart must come first
 * for a call, because it is the only hook here that creates the record; the later timing hooks
 * find nothing to update for calls it skipped. The optional AnalysisListener and the Context are
 * held here and passed along to the connect-start and failure stages.
 */
package com.evmeto.sdk.net.eventlistener;

import android.content.Context;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.net.DYHostAPI;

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

public class DYNetworkEventListener extends EventListener {
    public static PatchRedirect patchRedirect;
    /**
     * May be null. The recorder checks for null before notifying it at connect start and at
     * failure.
     */
    public AnalysisListener analysisListener;
    /**
     * Passed to the response-header and failure stages. At failure it is used to read the network
     * type and SIM operator.
     */
    public Context context;

    public DYNetworkEventListener(Context context) {
        this.context = context;
    }

    public void setAnalysisListener(AnalysisListener analysisListener) {
        this.analysisListener = analysisListener;
    }

    @Override // okhttp3.EventListener
    public void callStart(Call call) {
        // A supported patch proxy result replaces the whole hook. The same guard opens every hook
        // below.
        if (PatchProxy.proxy(new Object[]{call}, this, patchRedirect, false, 4103, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        // This is the full URL string, so the host checks below match the host text anywhere in
        // the URL, including the path and query.
        String httpUrl = call.request().url().toString();
        // Calls to these hosts are not tracked.
        if (httpUrl.contains(DYHostAPI.reportHost) || httpUrl.contains(DYHostAPI.statisticsHost) || httpUrl.contains(DYHostAPI.logUploadHost) || httpUrl.contains(DYHostAPI.monitorHost) || httpUrl.contains(DYHostAPI.apmHost) || httpUrl.contains("https://uact.cdn.example")) {
            return;
        }
        // A record is created only here. For skipped hosts the later timing stages look up nothing
        // and record nothing.
        DYNetworkInfoAnalysis.onCallStart(call);
    }

    /**
     * Left empty: nothing is forwarded when a call ends.
     */
    @Override // okhttp3.EventListener
    public void callEnd(Call call) {
    }

    @Override // okhttp3.EventListener
    public void dnsStart(Call call, String domainName) {
        if (PatchProxy.proxy(new Object[]{call, domainName}, this, patchRedirect, false, 4104, new Class[]{Call.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DYNetworkInfoAnalysis.onDnsStart(call);
    }

    @Override // okhttp3.EventListener
    public void dnsEnd(Call call, String domainName, @Nullable List<InetAddress> inetAddressList) {
        if (PatchProxy.proxy(new Object[]{call, domainName, inetAddressList}, this, patchRedirect, false, 4105, new Class[]{Call.class, String.class, List.class}, Void.TYPE).isSupport) {
            return;
        }
        DYNetworkInfoAnalysis.onDnsEnd(call, inetAddressList);
    }

    @Override // okhttp3.EventListener
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (PatchProxy.proxy(new Object[]{call, inetSocketAddress, proxy}, this, patchRedirect, false, 4106, new Class[]{Call.class, InetSocketAddress.class, Proxy.class}, Void.TYPE).isSupport) {
            return;
        }
        // The socket address is turned into text here: a hostname, a slash, the IP literal and the
        // port. That same text is stored in the record and sent to the listener.
        DYNetworkInfoAnalysis.onConnectStart(call, inetSocketAddress.toString(), this.analysisListener);
    }

    @Override // okhttp3.EventListener
    public void secureConnectStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, patchRedirect, false, 4107, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        // Starts the TLS timer. secureConnectEnd closes it and computes the handshake duration.
        DYNetworkInfoAnalysis.onSecureConnectStart(call);
    }

    @Override // okhttp3.EventListener
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        if (PatchProxy.proxy(new Object[]{call, handshake}, this, patchRedirect, false, 4108, new Class[]{Call.class, Handshake.class}, Void.TYPE).isSupport) {
            return;
        }
        DYNetworkInfoAnalysis.onSecureConnectEnd(call);
    }

    @Override // okhttp3.EventListener
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol) {
        if (PatchProxy.proxy(new Object[]{call, inetSocketAddress, proxy, protocol}, this, patchRedirect, false, 4109, new Class[]{Call.class, InetSocketAddress.class, Proxy.class, Protocol.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the timing is kept. The proxy and the negotiated protocol are not passed on.
        DYNetworkInfoAnalysis.onConnectEnd(call);
    }

    @Override // okhttp3.EventListener
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol, @Nullable IOException iOException) {
        if (PatchProxy.proxy(new Object[]{call, inetSocketAddress, proxy, protocol, iOException}, this, patchRedirect, false, 4110, new Class[]{Call.class, InetSocketAddress.class, Proxy.class, Protocol.class, IOException.class}, Void.TYPE).isSupport) {
            return;
        }
        // Records only the failure time. OkHttp may then try another route, and the call can still
        // go on to succeed.
        DYNetworkInfoAnalysis.onConnectFailed(call);
    }

    @Override // okhttp3.EventListener
    public void requestHeadersStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, patchRedirect, false, 4111, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        DYNetworkInfoAnalysis.onRequestHeadersStart(call);
    }

    @Override // okhttp3.EventListener
    public void requestHeadersEnd(Call call, Request request) {
        if (PatchProxy.proxy(new Object[]{call, request}, this, patchRedirect, false, 4112, new Class[]{Call.class, Request.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the headers travel on. The recorder stores both the Headers object and its text
        // form.
        DYNetworkInfoAnalysis.onRequestHeadersEnd(call, request.headers());
    }

    @Override // okhttp3.EventListener
    public void requestBodyStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, patchRedirect, false, 4113, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        DYNetworkInfoAnalysis.onRequestBodyStart(call);
    }

    @Override // okhttp3.EventListener
    public void requestBodyEnd(Call call, long byteCount) {
        if (PatchProxy.proxy(new Object[]{call, new Long(byteCount)}, this, patchRedirect, false, 4114, new Class[]{Call.class, Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // byteCount is the size OkHttp reports for the request body.
        DYNetworkInfoAnalysis.onRequestBodyEnd(call, byteCount);
    }

    @Override // okhttp3.EventListener
    public void responseHeadersStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, patchRedirect, false, 4115, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        DYNetworkInfoAnalysis.onResponseHeadersStart(call);
    }

    @Override // okhttp3.EventListener
    public void responseHeadersEnd(Call call, Response response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, patchRedirect, false, 4116, new Class[]{Call.class, Response.class}, Void.TYPE).isSupport) {
            return;
        }
        // The URL comes from the response's own request, which after redirects is the final one,
        // so the recorder overwrites the URL saved at call start with it.
        DYNetworkInfoAnalysis.onResponseHeadersEnd(call, response.code(), response.headers(), response.request().url().toString(), this.context);
    }

    @Override // okhttp3.EventListener
    public void responseBodyStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, patchRedirect, false, 4117, new Class[]{Call.class}, Void.TYPE).isSupport) {
            return;
        }
        DYNetworkInfoAnalysis.onResponseBodyStart(call);
    }

    @Override // okhttp3.EventListener
    public void responseBodyEnd(Call call, long byteCount) {
        if (PatchProxy.proxy(new Object[]{call, new Long(byteCount)}, this, patchRedirect, false, 4118, new Class[]{Call.class, Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // byteCount is the number of response body bytes OkHttp reports as read.
        DYNetworkInfoAnalysis.onResponseBodyEnd(call, byteCount);
    }

    @Override // okhttp3.EventListener
    public void callFailed(Call call, IOException iOException) {
        if (PatchProxy.proxy(new Object[]{call, iOException}, this, patchRedirect, false, 4119, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupport) {
            return;
        }
        // The context lets the recorder tag the failed record with the network type and operator
        // before it notifies the listener.
        DYNetworkInfoAnalysis.onCallFailed(call, iOException, this.context, this.analysisListener);
    }
}
