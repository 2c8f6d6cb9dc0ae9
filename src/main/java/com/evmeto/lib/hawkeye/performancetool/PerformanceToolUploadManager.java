/*
 * Holds one shared OkHttp client and a WebSocket reference used to push performance-tool JSON to a
 * fixed server. connect() opens the socket asynchronously. The listener stores the socket on open
 * and clears it on closing, on closed or on failure, and upload() sends only while a socket is
 * stored. Messages sent before the open callback, or after a close or failure, are dropped, and
 * this class never calls connect() again by itself.
 */
package com.evmeto.lib.hawkeye.performancetool;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class PerformanceToolUploadManager {

    public static PatchRedirect patch$Redirect;
    /**
     * Written from OkHttp's listener callbacks and read by upload() on the caller's thread. It is
     * null whenever no open connection is known.
     */
    public WebSocket webSocket;
    /**
     * Created eagerly when the class loads, so getInstance() needs no locking and always returns
     * the same object.
     */
    public static final PerformanceToolUploadManager ourInstance = new PerformanceToolUploadManager();
    public OkHttpClient okHttpClient;


    public static PerformanceToolUploadManager getInstance(){
        return ourInstance;
    }

    public PerformanceToolUploadManager(){
        okHttpClient = new OkHttpClient.Builder().build();
    }

    public void connect(){
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8741, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // newWebSocket connects in the background and returns at once, so connect() does not wait
        // for onOpen.
        Request request = new Request.Builder().url("ws://203.0.113.38:10035").build();
        // The WebSocket returned by newWebSocket is ignored; the field is set only once onOpen
        // delivers it.
        okHttpClient.newWebSocket(request, new WebSocketListener() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                if (PatchProxy.proxy(new Object[]{webSocket, response}, this, patch$Redirect, false, 8735, new Class[]{WebSocket.class, Response.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onOpen(webSocket, response);
                PerformanceToolUploadManager.this.webSocket = webSocket;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (PatchProxy.proxy(new Object[]{webSocket, text}, this, patch$Redirect, false, 8736, new Class[]{WebSocket.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onMessage(webSocket, text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                if (PatchProxy.proxy(new Object[]{webSocket, bytes}, this, patch$Redirect, false, 8737, new Class[]{WebSocket.class, ByteString.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                if (PatchProxy.proxy(new Object[]{webSocket, new Integer(code), reason}, this, patch$Redirect, false, 8738, new Class[]{WebSocket.class, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onClosing(webSocket, code, reason);
                // Cleared as soon as the peer starts closing, before onClosed, so upload() stops
                // sending during the close handshake.
                PerformanceToolUploadManager.this.webSocket = null;
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                if (PatchProxy.proxy(new Object[]{webSocket, new Integer(code), reason}, this, patch$Redirect, false, 8739, new Class[]{WebSocket.class, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onClosed(webSocket, code, reason);
                PerformanceToolUploadManager.this.webSocket = null;
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                if (PatchProxy.proxy(new Object[]{webSocket, t, response}, this, patch$Redirect, false, 8740, new Class[]{WebSocket.class, Throwable.class, Response.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onFailure(webSocket, t, response);
                // A failed or dropped connection leaves the field null, after which upload()
                // discards every message.
                PerformanceToolUploadManager.this.webSocket = null;
            }
        });
    }

    public void upload(String msg){
        if (PatchProxy.proxy(new Object[]{msg}, this, patch$Redirect, false, 8742, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Read once into a local, so a close between the null check and send cannot turn into a
        // null dereference.
        WebSocket socket = webSocket;
        if (socket != null) {
            socket.send(msg);
        }
    }
}
