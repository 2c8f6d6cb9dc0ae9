package com.evmeto.lib.image;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.image.monitor.ILoadObserver;
import com.evmeto.lib.image.monitor.LogObserver;

import okhttp3.OkHttpClient;

/**
 * Settings for DYImageLoader: the OkHttpClient used by the network fetcher, the log sink, the
 * load observer built from it, and the bitmap memory cache size (-1 = computed from the heap).
 */
public class ImageConfig {
    public static PatchRedirect patchRedirect;

    public OkHttpClient okHttpClient;
    public ImageLog imageLog;
    public ILoadObserver loadObserver;
    public int memoryCacheSize = -1;

    private ImageConfig(Builder builder) {
        this.okHttpClient = builder.okHttpClient != null ? builder.okHttpClient : new OkHttpClient();
        this.imageLog = builder.imageLog;
        // Load results are logged through the ImageLog, if any.
        if (builder.imageLog != null) {
            this.loadObserver = new LogObserver(builder.imageLog);
        }
        this.memoryCacheSize = builder.memoryCacheSize;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public ILoadObserver getLoadObserver() {
        return loadObserver;
    }

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    public static class Builder {
        public static PatchRedirect patchRedirect;
        public OkHttpClient okHttpClient;
        public ImageLog imageLog;
        public int memoryCacheSize = -1;

        public Builder okHttpClient(OkHttpClient client) {
            this.okHttpClient = client;
            return this;
        }

        public Builder imageLog(ImageLog imageLog) {
            this.imageLog = imageLog;
            return this;
        }

        public Builder memoryCacheSize(int bytes) {
            this.memoryCacheSize = bytes;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
