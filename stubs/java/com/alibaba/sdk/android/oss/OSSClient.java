// Stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), which would talk to
// Aliyun's servers: objects are PUT over plain HTTP to the endpoint the app hands the client when it is
// an http:// address (the backend stand-in's), else recorded locally; no outside host is called. Only
// the members this app uses.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Puts objects: with an endpoint that is an http:// address, the file is PUT to
 * {endpoint}/{bucket}/{key}; otherwise it is copied to the app's cache under oss/{bucket}/{key}.
 * Each stored object is listed in getStoredObjects(). The result carries the file's MD5 as ETag
 * and its CRC-64 (ECMA-182, as OSS computes it) as client and server CRC.
 */
public class OSSClient implements OSS {
    private static final List<StoredObject> storedObjects = Collections.synchronizedList(new ArrayList<StoredObject>());

    private final Context context;
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration configuration;
    private final ExecutorService executor;

    public static final class StoredObject {
        public final String endpoint;
        public final String bucket;
        public final String key;
        public final String location;
        public final long size;
        public final String eTag;

        StoredObject(String endpoint, String bucket, String key, String location, long size, String eTag) {
            this.endpoint = endpoint;
            this.bucket = bucket;
            this.key = key;
            this.location = location;
            this.size = size;
            this.eTag = eTag;
        }
    }

    /**
     * The credentialProvider is only stored and no request is signed with it, unlike the SDK,
     * which signs each request with the provider's credentials.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration configuration) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.configuration = configuration != null ? configuration : new ClientConfiguration();
        this.executor = Executors.newFixedThreadPool(Math.max(1, this.configuration.getMaxConcurrentRequest()));
    }

    /** The objects put so far by any client, oldest first. */
    public static List<StoredObject> getStoredObjects() {
        synchronized (storedObjects) {
            return new ArrayList<>(storedObjects);
        }
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(request.getUploadFilePath());
                if (!file.isFile()) {
                    if (completedCallback != null) {
                        completedCallback.onFailure(request, new ClientException("file not found: " + file), null);
                    }
                    return;
                }
                try {
                    long total = file.length();
                    String md5 = md5Hex(file);
                    long crc = crc64(file);
                    String location;
                    if (endpoint != null && endpoint.startsWith("http://")) {
                        location = httpPut(endpoint, request, file, total);
                    } else {
                        location = copyLocally(request, file, total);
                    }
                    storedObjects.add(new StoredObject(endpoint, request.getBucketName(), request.getObjectKey(), location, total, md5));
                    PutObjectResult result = new PutObjectResult();
                    // The status is fixed at 200 and the request id is made locally, even for a
                    // local copy, where the SDK takes both from the server's response.
                    result.setStatusCode(200);
                    result.setRequestId(UUID.randomUUID().toString().replace("-", "").toUpperCase());
                    result.setETag(md5);
                    // Client and server CRC get the same locally computed value, so they can never
                    // differ, whereas the SDK compares its own CRC with the one the server returns
                    // and fails the upload on a mismatch.
                    if (request.getCRC64() == OSSRequest.CRC64Config.YES) {
                        result.setClientCRC(crc);
                        result.setServerCRC(crc);
                    }
                    if (completedCallback != null) {
                        completedCallback.onSuccess(request, result);
                    }
                } catch (ServiceException e) {
                    if (completedCallback != null) {
                        completedCallback.onFailure(request, null, e);
                    }
                } catch (Exception e) {
                    if (completedCallback != null) {
                        completedCallback.onFailure(request, new ClientException(String.valueOf(e.getMessage()), e), null);
                    }
                }
            }
        });
    }

    private String copyLocally(PutObjectRequest request, File file, long total) throws IOException {
        File out = new File(new File(new File(context.getCacheDir(), "oss"), request.getBucketName()), request.getObjectKey());
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(file);
        OutputStream os = new FileOutputStream(out);
        try {
            copy(in, os, request, total);
        } finally {
            in.close();
            os.close();
        }
        return out.getAbsolutePath();
    }

    private String httpPut(String target, PutObjectRequest request, File file, long total) throws IOException, ServiceException {
        String base = target.endsWith("/") ? target.substring(0, target.length() - 1) : target;
        // The bucket becomes the first path segment here, whereas the SDK by default puts the
        // bucket in the host name of the endpoint.
        String url = base + "/" + request.getBucketName() + "/" + request.getObjectKey();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(configuration.getConnectionTimeout());
        connection.setReadTimeout(configuration.getSocketTimeout());
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(total);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        InputStream in = new FileInputStream(file);
        OutputStream os = connection.getOutputStream();
        try {
            copy(in, os, request, total);
        } finally {
            in.close();
            os.close();
        }
        int code = connection.getResponseCode();
        connection.disconnect();
        if (code < 200 || code >= 300) {
            throw new ServiceException(code, "PUT " + url + " answered " + code, String.valueOf(code), null, base, "HTTP " + code);
        }
        return url;
    }

    private static void copy(InputStream in, OutputStream out, PutObjectRequest request, long total) throws IOException {
        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        byte[] buffer = new byte[8192];
        long done = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            done += read;
            if (progress != null) {
                progress.onProgress(request, done, total);
            }
        }
        if (total == 0 && progress != null) {
            progress.onProgress(request, 0, 0);
        }
    }

    private static String md5Hex(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /** CRC-64/ECMA-182 as used by OSS (reflected, initial and final value all ones). */
    private static long crc64(File file) throws IOException {
        long crc = -1L;
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                for (int i = 0; i < read; i++) {
                    crc ^= buffer[i] & 0xffL;
                    for (int bit = 0; bit < 8; bit++) {
                        crc = (crc & 1L) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
                    }
                }
            }
        } finally {
            in.close();
        }
        return ~crc;
    }
}
