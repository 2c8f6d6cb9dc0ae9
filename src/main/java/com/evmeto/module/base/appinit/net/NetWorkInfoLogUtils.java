/*
 * Logs each finished request as one line through DYLog. logNetworkInfo builds the metadata with
 * DYLogNetworkInfoAdapter and wraps it in NetWorkInfoWithBody. It then buffers the body, inflates
 * it if gzip-encoded, and attaches it as text only when isReadableText accepts it and it is below
 * the size limit. A missing response or body, or an IOException while buffering, ends the method
 * without any log line.
 */
package com.evmeto.module.base.appinit.net;

import com.alibaba.fastjson.util.IOUtils;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.bean.NetworkLogBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.appinit.net.bean.NetWorkInfoWithBody;
import com.evmeto.sdk.net.eventlistener.NetworkInfo;
import com.orhanobut.logger.MasterLog;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public class NetWorkInfoLogUtils {
    public static PatchRedirect patchRedirect;

    public static void logNetworkInfo(NetworkInfo networkInfo) {
        if (PatchProxy.proxy(new Object[]{networkInfo}, null, patchRedirect, true, 211, new Class[]{NetworkInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        NetWorkInfoWithBody logInfo = null;
        ResponseBody responseBody =null;
        BufferedSource source;
        Buffer buffer;
        try {
            NetworkLogBean networkLogBean = new DYLogNetworkInfoAdapter().buildLogBean(networkInfo);
            logInfo = new NetWorkInfoWithBody(networkLogBean);
            if( networkInfo.getResponse()==null||networkInfo.getResponse().body()==null){
                return;
            }
             responseBody = networkInfo.getResponse().body();
            source = responseBody.source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            // Only the source's internal buffer is used, never read from, so the bytes stay
            // available to whoever consumes the body. The gzip path and the final readString both
            // work on clones for the same reason.
            buffer = source.buffer();

            // Only a Content-Encoding of gzip, in any letter case, is inflated; other encodings
            // are checked as raw bytes.
            if ("gzip".equalsIgnoreCase(networkInfo.getResponse().headers().get("Content-Encoding"))) {
                GzipSource gzippedResponseBody = null;
                try {
                    gzippedResponseBody = new GzipSource(buffer.clone());
                    buffer = new Buffer();
                    buffer.writeAll(gzippedResponseBody);
                } finally {
                    if (gzippedResponseBody != null) {
                        gzippedResponseBody.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            // UTF-8 is used unless the Content-Type names another charset.
            Charset charset = IOUtils.UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(IOUtils.UTF8);
            }
            MasterLog.d("net","buffer.size() = "+buffer.size());
            // The size test applies to the decompressed buffer, so a small gzip body that inflates
            // past maxBodyLength gets no body text.
            if (isReadableText(buffer) && buffer.size() < NetWorkInfoWithBody.maxBodyLength) {
                //可以识别的字符串
                logInfo.body = buffer.clone().readString(charset);
            }
            DYLog.info("net", logInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Decodes at most 16 code points from the first 64 bytes and rejects the buffer on any control
     * character other than whitespace: a tab or newline passes, a NUL byte fails. A character cut
     * off at the 64-byte boundary raises EOFException and counts as not text. An empty buffer
     * counts as readable.
     */
    public static boolean isReadableText(Buffer buffer) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{buffer}, null, patchRedirect, true, 212, new Class[]{Buffer.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
}
